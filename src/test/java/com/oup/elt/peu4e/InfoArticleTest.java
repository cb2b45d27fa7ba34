package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.torvibex.dictionary.ArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoArticleTest {

    @Test
    public void anInfoItemOfTheDrawerOpensItsArticle() throws Exception {
        Activity words = Start.fromLauncher();
        ExpandableListView drawer = words.findViewById(R.id.left_drawer);
        if (!DrawerTest.rows(drawer).contains("How to use this app")) {
            drawer.performItemClick(drawer.getChildAt(4), 4, drawer.getItemIdAtPosition(4));
            Start.showFrames(words);
        }
        int row = DrawerTest.rows(drawer).indexOf("How to use this app");
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, drawer.getItemIdAtPosition(row));
        Start.showFrames(words);

        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        Activity article = Start.launch(next);
        String html = Start.article(article, null);
        assertTrue(html.contains("<span class=\"S1\">How</span>"));
        // neither running heads to the neighbouring info articles nor a swipe to them
        assertFalse(html.contains("About this dictionary"));
        assertFalse(html.contains("swipe="));
        assertFalse(((ArticleActivity) article).fragment.isSwipeAllowed());
    }
}
