package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;

import com.torvibex.dictionary.TranslationActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /** The article of the Index row, opened from the start. */
    static Activity article(int row) throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, row);
        Start.article(article, null);
        return article;
    }

    static Menu menu(Activity a) {
        a.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getOptionsMenu();
    }

    /** Runs the action, then waits until the article page is loaded anew (the engine builds it on the worker thread). */
    static void reloading(Activity a, Runnable action) throws InterruptedException {
        WebView web = null;
        for (WebView w : Start.webViews(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (shadowOf(w).getLastLoadDataWithBaseURL() != null) {
                web = w;
            }
        }
        ShadowWebView.LoadDataWithBaseURL before = shadowOf(web).getLastLoadDataWithBaseURL();
        action.run();
        for (int i = 0; i < 1000 && shadowOf(web).getLastLoadDataWithBaseURL() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        shadowOf(web).getWebViewClient().onPageStarted(web, page.baseUrl, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, page.baseUrl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anArticleIsAddedToTheFavouritesAndRemoved() throws Exception {
        Activity article = article(2);
        assertTrue(menu(article).findItem(R.id.favorites_add).isVisible());
        assertFalse(menu(article).findItem(R.id.favorites_del).isVisible());

        shadowOf(article).clickMenuItem(R.id.favorites_add);
        reloading(article, () -> HistoryTest.answerYes(article));  // the first-use tip about favourites
        assertFalse(menu(article).findItem(R.id.favorites_add).isVisible());
        assertTrue(menu(article).findItem(R.id.favorites_del).isVisible());

        // the article opened anew is still a favourite
        Activity again = Robolectric.buildActivity(TranslationActivity.class, article.getIntent()).setup().get();
        Start.article(again, null);
        assertTrue(menu(again).findItem(R.id.favorites_del).isVisible());

        shadowOf(again).clickMenuItem(R.id.favorites_del);
        assertTrue(menu(again).findItem(R.id.favorites_add).isVisible());
        assertFalse(menu(again).findItem(R.id.favorites_del).isVisible());
    }
}
