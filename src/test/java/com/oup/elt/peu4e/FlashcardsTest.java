package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.drawer.AppProduct;
import app.flashcards.FlashcardManager;
import app.flashcards.FlashcardStorage;
import app.trainer.sync.model.CardGroup;

import com.torvibex.container.flashcard.ui.FCAddingCardsActivity;
import com.torvibex.container.flashcard.ui.FCDetailSettingsActivity;
import com.torvibex.container.flashcard.ui.FCMainActivity;
import com.torvibex.container.flashcard.ui.FCMainFragment;
import com.torvibex.container.flashcard.ui.FCQuizActivity;
import com.torvibex.container.flashcard.ui.FCSettingsActivity;
import com.torvibex.container.flashcard.ui.FCSettingsFragment;
import com.torvibex.dictionary.LaunchApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest {

    /** The article of the first word with its card added by the article's "add to flashcards" handler. */
    static Activity articleWithCard(int row) throws Exception {
        Activity article = FavouritesTest.article(row);
        // PEU has no flashcards: the article's menu does not offer them (brands with flashcards do)
        assertFalse(FavouritesTest.menu(article).findItem(R.id.flashcards_add).isVisible());
        shadowOf(article).clickMenuItem(R.id.flashcards_add);
        written();
        return article;
    }

    /** The flashcards home, opened by the drawer's handler of its flashcards item (a drawer item of brands with flashcards). */
    static FCMainActivity home(Activity from) throws Exception {
        AppUtils.navigate(from, AppProduct.FLASHCARD, null);
        return (FCMainActivity) Start.launch(shadowOf(from).getNextStartedActivity());
    }

    /** Taps the home's item with the title. */
    static void tapItem(FCMainActivity home, String title) {
        for (com.torvibex.container.SettingsFragment.SettingsItem item : home.menuFragment.items) {
            if (item.title.equals(title)) {
                item.rootView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** The page the web view shows; its client hears that the page has loaded, as in a browser. */
    static String page(WebView web) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        if (shadowOf(web).getWebViewClient() != null) {
            shadowOf(web).getWebViewClient().onPageFinished(web, page.baseUrl);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page.data;
    }

    /** Waits until the cards are written to storage, and the app has heard that they changed. */
    static void written() throws Exception {
        FlashcardStorage.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void frames(Activity a) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Start.showFrames(a);
            Thread.sleep(50);
        }
    }

    @Test
    public void theHomeOffersTheQuizAndTheChoiceOfCards() throws Exception {
        FCMainActivity home = home(FavouritesTest.article(1));
        assertEquals(Arrays.asList("Select flashcards", "Choose the flashcards for the quiz", "Start quiz",
                "Test yourself on your flashcards", "Delete all flashcards?", "Flashcards"),
                Start.texts(home.getWindow().getDecorView()));
    }

    @Test
    public void theQuizTurnsTheCardAndCountsTheAnswer() throws Exception {
        FCMainActivity home = home(articleWithCard(1));
        tapItem(home, "Start quiz");
        Activity quiz = Start.launch(shadowOf(home).getNextStartedActivity());
        assertEquals(FCQuizActivity.class, quiz.getClass());
        frames(quiz);

        // the front of the card: the headword; once it is shown, the back (the article) is loaded behind it
        WebView front = quiz.findViewById(R.id.card_webview_one), back = quiz.findViewById(R.id.card_webview_two);
        assertTrue(page(front).contains("about to"));
        frames(quiz);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.panel_turn_card).getVisibility());
        quiz.findViewById(R.id.btn_turn_card_quiz).performClick();
        frames(quiz);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertTrue(page(back).contains("Hurry up. The film is about to start."));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.panel_answers).getVisibility());

        quiz.findViewById(R.id.btn_positive_quiz).performClick();
        frames(quiz);
        assertTrue(page(front).contains("<p>Right: 1</p><p>Wrong: 0</p>"));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.panel_repeat).getVisibility());
    }

    @Test
    public void deleteAllEmptiesTheStoredCardsWhenConfirmed() throws Exception {
        FCMainActivity home = home(articleWithCard(1));
        FlashcardManager cards = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
        assertEquals(1, cards.cardBoxes.size());
        long box = cards.cardBoxes.iterator().next().localId;
        tapItem(home, "Delete all flashcards?");
        HistoryTest.answerYes(home);
        written();
        assertTrue(cards.cardBoxes.isEmpty());
        assertTrue(new FlashcardManager(cards.product, cards.dictionary).cardBoxes.isEmpty());
        // the screens showing the deleted box are told that it is gone
        Intent gone = null;
        for (Intent sent : shadowOf(LaunchApplication.instance).getBroadcastIntents()) {
            if ("UNAVAILABLE".equals(sent.getStringExtra("AVAILABILITY"))) {
                gone = sent;
            }
        }
        assertTrue(Arrays.equals(new long[] {box}, gone.getLongArrayExtra("BOX_IDS")));
    }

    /** The screen that chooses the cards of the article of the row, opened by the article's "add to flashcards". */
    static Activity addingCards(int row) throws Exception {
        Activity article = FavouritesTest.article(row);
        shadowOf(article).clickMenuItem(R.id.flashcards_add);
        shadowOf(Looper.getMainLooper()).idle();
        Activity add = Start.launch(shadowOf(article).getNextStartedActivity());
        frames(add);
        return add;
    }

    @Test
    public void theChosenCardsOfAnArticleAreStored() throws Exception {
        // an article with flashcards of its own: "add to flashcards" opens the choice of its cards
        Activity add = addingCards(5);
        assertEquals(FCAddingCardsActivity.class, add.getClass());

        // each card is drawn from its front and its back in the renderer's web view
        String card = page((WebView) add.findViewById(R.id.flash_card_web_view1));
        assertTrue(card.contains("I'll phone you after I ... home."));
        assertTrue(card.contains("<span class=\"S6\">get</span>"));
        GridView grid = add.findViewById(R.id.cards_grid);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.checkmark_is_card_selected).getVisibility());
        shadowOf(add).clickMenuItem(android.R.id.home);
        written();

        FlashcardManager cards = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
        CardGroup box = new FlashcardManager(cards.product, cards.dictionary).cardBoxes.iterator().next();
        assertEquals(CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE, box.type);
        assertEquals("after", box.parentArticle.headword);
        assertEquals(2, box.cards.size());
        assertTrue(box.cards.get(0).enabled);
        assertFalse(box.cards.get(1).enabled);
    }

    @Test
    public void theCardsOfABoxAreRemovedOnItsDetails() throws Exception {
        Activity add = addingCards(5);
        ((GridView) add.findViewById(R.id.cards_grid)).getChildAt(0).performClick();
        shadowOf(add).clickMenuItem(android.R.id.home);
        written();
        FCMainActivity home = home(add);
        tapItem(home, "Select flashcards");
        Activity settings = Start.launch(shadowOf(home).getNextStartedActivity());

        // a box of several cards opens its details, where each card can be removed
        ListView list = settings.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_details).performClick();
        Activity details = Start.launch(shadowOf(settings).getNextStartedActivity());
        assertEquals(FCDetailSettingsActivity.class, details.getClass());
        frames(details);
        GridView grid = details.findViewById(R.id.cards_grid);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.card_remove).performClick();
        HistoryTest.answerYes(details);
        written();
        frames(details);
        assertEquals(1, grid.getChildCount());
        shadowOf(details).clickMenuItem(android.R.id.home);
        written();

        FlashcardManager cards = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
        CardGroup box = new FlashcardManager(cards.product, cards.dictionary).cardBoxes.iterator().next();
        assertEquals(1, box.cards.size());
        assertTrue(box.cards.get(0).enabled);
    }

    @Test
    public void whatToDoExplainsTheChoiceOfCards() throws Exception {
        Activity add = addingCards(5);
        shadowOf(add).clickMenuItem(R.id.info);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> texts = dialogTexts(add);
        assertEquals("What to do", texts.get(0));
        assertTrue(texts.get(1).contains("on a card to select it for the quiz"));
    }

    /** The texts of the dialog the activity shows. */
    static java.util.List<String> dialogTexts(Activity a) {
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof app.dialog.ContainerDialog && f.isAdded()) {
                return Start.texts(((app.dialog.ContainerDialog) f).getDialog().getWindow().getDecorView());
            }
        }
        throw new AssertionError("no dialog is shown");
    }

    @Test
    public void theCardBoxesAreChosenForTheQuizAndDeleted() throws Exception {
        articleWithCard(1);
        FCMainActivity home = home(articleWithCard(2));
        tapItem(home, "Select flashcards");
        ActivityController<FCSettingsActivity> screen = Robolectric.buildActivity(FCSettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ListView list = screen.get().findViewById(R.id.list);
        assertEquals(Arrays.asList("about to 0%", "above and over 0%"), Start.rows(list));
        FlashcardManager cards = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();

        // a tap leaves a box out of the quiz, "select all" brings it back
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        assertEquals(1, cards.countActive());
        shadowOf(screen.get()).clickMenuItem(R.id.select_all);
        assertEquals(2, cards.countActive());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));

        // a box checked in the selection mode is deleted when the user confirms
        list.setItemChecked(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        FCSettingsFragment fragment = (FCSettingsFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        fragment.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        HistoryTest.answerYes(screen.get());
        written();
        assertEquals(Arrays.asList("above and over 0%"), Start.rows(list));

        // what the user chose is stored: the screen made anew, and the cards read again from storage, show it
        screen.pause().stop();
        written();
        screen.recreate();
        assertEquals(Arrays.asList("above and over 0%"), Start.rows((ListView) screen.get().findViewById(R.id.list)));
        FlashcardManager stored = new FlashcardManager(cards.product, cards.dictionary);
        assertEquals(1, stored.cardBoxes.size());
        CardGroup box = stored.cardBoxes.iterator().next();
        assertEquals("above and over", box.parentArticle.headword);
        assertFalse(box.enabled);
    }
}
