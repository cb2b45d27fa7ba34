package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class TwoPaneTest {

    @Test
    public void onALargeScreenTheArticleShowsBesideTheWordList() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("across");
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(words, Start.tapRow(words, list, list.getSelectedItemPosition()));
        assertNull(shadowOf(words).getNextStartedActivity());
        String html = Start.article(words, null);
        assertTrue(html.contains("<span class=\"S1\">across</span>"));
        // the page is in the side pane, and the word list stays on screen
        View pane = words.findViewById(R.id.translation_fragment);
        assertTrue(pane.isShown());
        assertTrue(Start.webViews(pane, new ArrayList<>()).stream()
                .anyMatch(w -> shadowOf(w).getLastLoadDataWithBaseURL() != null && html.equals(shadowOf(w).getLastLoadDataWithBaseURL().data)));
        assertTrue(list.isShown());
    }

    @Test
    public void onALargeScreenEachTapOnTheListOpensItsEntryInThePane() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        List<String> rows = Start.rows(list);
        String html = null;
        for (int row : new int[] {rows.indexOf("few and little"), 5, 2}) {
            assertSame(words, Start.tapRow(words, list, row));
            html = Start.article(words, html);
            assertTrue(html.contains("<span class=\"S1\">" + rows.get(row).split(" ")[0] + "</span>"));
        }
        words.findViewById(R.id.peu_tab_contents).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Start.tapRow(words, list, 0);
        Start.tapRow(words, list, 1);  // a section shows its first entry
        rows = Start.rows(list);
        assertSame(words, Start.tapRow(words, list, 3));
        do {
            html = Start.article(words, html);
        } while (!html.contains("<span class=\"S1\">have</span>"));
        assertEquals(rows, Start.rows(list));  // the pane left the list's own word list current
    }
}
