package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torvibex.dictionary.HistoryActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class HistoryTwoPaneTest {

    @Test
    public void onALargeScreenAWordOfTheHistoryOpensBesideItAndClearAllClosesIt() throws Exception {
        Activity words = FavouritesTest.article(2);

        ExpandableListView drawer = words.findViewById(R.id.left_drawer);
        int row = DrawerTest.rows(drawer).indexOf("History");
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, drawer.getItemIdAtPosition(row));
        Start.showFrames(words);
        HistoryActivity history = (HistoryActivity) Start.launch(shadowOf(words).getNextStartedActivity());
        ListView rows = history.findViewById(R.id.list);
        assertEquals("above and over", Start.rows(rows).get(0));
        assertEquals(history, Start.tapRow(history, rows, 0));
        String html = Start.article(history, null);
        assertTrue(html.contains("<span class=\"S1\">above</span>"));

        // clearing the history closes the article it showed
        shadowOf(history).clickMenuItem(R.id.clear_history);
        shadowOf(Looper.getMainLooper()).idle();
        HistoryTest.answerYes(history);
        assertEquals(0, rows.getCount());
        WebView page = Start.webViews(history.findViewById(R.id.translation_fragment), new ArrayList<>()).stream()
                .filter(w -> shadowOf(w).getLastLoadDataWithBaseURL() != null).findFirst().get();
        assertEquals("", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
