package com.oup.elt.peu4e;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeTest {

    @Test
    public void swipingAndTheRunningHeadsGoToTheNextAndThePreviousEntry() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("across");
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        String across = Start.article(article, null);
        // the running heads name the entries before and after
        assertTrue(across.contains("<a href ='link:/3?swipe=backward'><td align='left'>above and over</td></a>"));
        assertTrue(across.contains("<a href ='link:/3?swipe=forward'><td align='right'>as and like</td></a>"));

        Start.swipe(article, -200);
        String next = Start.article(article, across);
        assertTrue(next.contains("<span class=\"S1\">as</span>"));
        // the running head of the entry before goes back to it
        Start.tapLink(article, next, "link:/3?swipe=backward");
        assertTrue(Start.article(article, next).contains("<span class=\"S1\">across</span>"));
    }
}
