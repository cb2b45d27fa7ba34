package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FindInArticleTest.FindingWebView.class)
public class FindInArticleTest {

    @Test
    public void findingAWordInTheArticleCountsAndStepsThroughItsMatches() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("across");
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        Start.article(article, null);

        View bar = ((AppCompatActivity) article).getSupportActionBar().getCustomView();
        assertTrue(bar.isShown());
        bar.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.findViewById(R.id.searchc).isShown());

        ((EditText) bar.findViewById(R.id.input)).setText("walked");
        shadowOf(Looper.getMainLooper()).idle();
        TextView counter = bar.findViewById(R.id.counter);
        assertEquals("1/2", counter.getText().toString());
        bar.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", counter.getText().toString());

        // the keyboard's Go steps forward too
        ((EditText) bar.findViewById(R.id.input)).setText("through");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(counter.getText().toString(), counter.getText().toString().startsWith("1/"));
        ((EditText) bar.findViewById(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(counter.getText().toString(), counter.getText().toString().startsWith("2/"));

        bar.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.findViewById(R.id.searchc).getVisibility());
    }

    /** A WebView that finds text in its page as a browser does: it counts the matches of the page's text and reports them. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        @RealObject WebView real;
        WebView.FindListener findListener;
        String query;
        int active;

        @Implementation
        protected void setFindListener(WebView.FindListener listener) {
            findListener = listener;
        }

        @Implementation
        protected void findAllAsync(String find) {
            query = find;
            active = 0;
            report();
        }

        @Implementation
        protected void findNext(boolean forward) {
            int n = count();
            if (n > 0) {
                active = (active + (forward ? 1 : n - 1)) % n;
            }
            report();
        }

        @Implementation
        protected void clearMatches() {
            query = null;
        }

        int count() {
            LoadDataWithBaseURL page = getLastLoadDataWithBaseURL();
            if (query == null || query.isEmpty() || page == null || page.data == null) {
                return 0;
            }
            String body = page.data.substring(Math.max(page.data.indexOf("<BODY"), 0));
            String text = body.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
            int n = 0;
            for (int i = text.indexOf(query.toLowerCase(Locale.ROOT)); i >= 0; i = text.indexOf(query.toLowerCase(Locale.ROOT), i + 1)) {
                n++;
            }
            return n;
        }

        void report() {
            if (findListener != null) {
                findListener.onFindResultReceived(active, count(), true);
            }
        }
    }
}
