package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.flashcards.FlashcardManager;
import app.trainer.sync.model.CardGroup;

import com.torvibex.container.flashcard.ui.FCMainActivity;
import com.torvibex.container.flashcard.ui.FCQuizFragment;
import com.torvibex.dictionary.LaunchApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class FlashcardsTwoPaneTest {

    @Test
    public void onALargeScreenTheCardsOfAnArticleAreChosenInAPopup() throws Exception {
        Activity words = FavouritesTest.article(5);
        shadowOf(words).clickMenuItem(R.id.flashcards_add);
        FlashcardsTest.frames(words);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.cards_grid);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        popup.getContentView().findViewById(R.id.done).performClick();
        FlashcardsTest.written();
        assertFalse(popup.isShowing());
        // the closed popup no longer listens to the card taps
        assertFalse(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("FC_HOLDER_ITEM_CLICK_BROADCAST")));

        FlashcardManager cards = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
        CardGroup box = new FlashcardManager(cards.product, cards.dictionary).cardBoxes.iterator().next();
        assertEquals("after", box.parentArticle.headword);
        assertFalse(box.cards.get(0).enabled);
        assertTrue(box.cards.get(1).enabled);
    }

    @Test
    public void onALargeScreenTheQuizShowsBesideTheFlashcardsMenu() throws Exception {
        Activity words = FavouritesTest.article(1);
        shadowOf(words).clickMenuItem(R.id.flashcards_add);
        FlashcardsTest.written();
        FCMainActivity home = FlashcardsTest.home(words);

        FlashcardsTest.tapItem(home, "Start quiz");
        FlashcardsTest.frames(home);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(FlashcardsTest.page((WebView) home.findViewById(R.id.card_webview_one)).contains("about to"));
        assertTrue(home.menuFragment.getView().isShown());
    }

    @Test
    public void onALargeScreenHowToMakeCardsStopsTheRunningQuizFirst() throws Exception {
        Activity words = Start.fromLauncher();
        Start.tapRow(words, (ListView) words.findViewById(R.id.list), 1);
        Start.article(words, null);
        shadowOf(words).clickMenuItem(R.id.flashcards_add);
        FlashcardsTest.written();
        FCMainActivity home = FlashcardsTest.home(words);
        FlashcardsTest.tapItem(home, "Start quiz");
        FlashcardsTest.frames(home);

        // the item of the brands with flashcards (PEU's home has none): the quiz is stopped when the user agrees
        new app.dictionary.ui2.HowToMakeCardTask(null, home.menuFragment.itemListener).run();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Stop the quiz?", "Cancel", "OK"), FlashcardsTest.dialogTexts(home));
        HistoryTest.answerYes(home);
        assertTrue(Start.texts(home.findViewById(R.id.right_panel)).contains("1. Open an entry of the dictionary."));
        assertNull(home.getSupportFragmentManager().findFragmentByTag(FCQuizFragment.class.getCanonicalName()));
    }
}
