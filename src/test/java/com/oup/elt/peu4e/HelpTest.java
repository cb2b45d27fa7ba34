package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

import com.torvibex.container.WebViewInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpShowsThePageTheCatalogueNames() throws Exception {
        Activity help = openHelp();
        String html = AboutTest.page(help);
        assertEquals("Help", ((AppCompatActivity) help).getSupportActionBar().getTitle());
        assertTrue(html.contains("<p>Type a word in the search field"));
        assertTrue(html.contains("<p>For help with this app, write to support@publisher.example.</p>"));
        assertFalse(html.contains("${"));
    }

    /** PEU's drawer has no Help (its drawer lists the base's info articles): the drawer item's own target. */
    static Activity openHelp() throws Exception {
        return openHiddenTarget("Help", AppProduct.INFO_HELP, WebViewInfoActivity.class);
    }

    /** The drawer's information group has no such row: the screen its drawer item's target opens. */
    static Activity openHiddenTarget(String row, AppProduct target, Class<? extends Activity> screen) throws Exception {
        Activity words = Start.fromLauncher();
        ExpandableListView drawer = words.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(4), 4, drawer.getItemIdAtPosition(4));
        Start.showFrames(words);
        assertFalse(DrawerTest.rows(drawer).contains(row));
        AppUtils.navigate(words, target, null);
        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Start.launch(next);
    }
}
