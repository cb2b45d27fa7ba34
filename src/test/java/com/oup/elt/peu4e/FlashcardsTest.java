package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.drawer.AppProduct;
import app.flashcards.FlashcardManager;
import app.trainer.sync.model.CardGroup;

import com.torvibex.container.flashcard.ui.FCMainActivity;
import com.torvibex.container.flashcard.ui.FCMainFragment;
import com.torvibex.container.flashcard.ui.FCQuizActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest {

    /** The article of the first word with its card added by the article's "add to flashcards" handler. */
    static Activity articleWithCard() throws Exception {
        Activity article = FavouritesTest.article(1);
        // PEU has no flashcards: the article's menu does not offer them (brands with flashcards do)
        assertFalse(FavouritesTest.menu(article).findItem(R.id.flashcards_add).isVisible());
        shadowOf(article).clickMenuItem(R.id.flashcards_add);
        shadowOf(Looper.getMainLooper()).idle();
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
        FCMainActivity home = home(articleWithCard());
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
}
