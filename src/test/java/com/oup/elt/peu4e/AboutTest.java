package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.container.WebViewInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void acknowledgementsOfTheDrawerShowTheAppsPage() throws Exception {
        Activity info = openAcknowledgements();
        String html = page(info);
        assertEquals("Acknowledgements", ((AppCompatActivity) info).getSupportActionBar().getTitle());
        assertTrue(html.contains("<p>Practical English Usage 1.0</p>"));
        assertTrue(html.contains("Copyright Oxford University Press."));
        assertFalse(html.contains("${"));
    }

    /** The drawer's Acknowledgements (the sample base has no such article): the app's page. */
    static Activity openAcknowledgements() throws Exception {
        Activity words = Start.fromLauncher();
        ExpandableListView drawer = words.findViewById(R.id.left_drawer);
        if (!DrawerTest.rows(drawer).contains("Acknowledgements")) {
            drawer.performItemClick(drawer.getChildAt(4), 4, drawer.getItemIdAtPosition(4));
            Start.showFrames(words);
        }
        int row = DrawerTest.rows(drawer).indexOf("Acknowledgements");
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, drawer.getItemIdAtPosition(row));
        Start.showFrames(words);
        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(WebViewInfoActivity.class.getName(), next.getComponent().getClassName());
        return Start.launch(next);
    }

    /** The page the info screen loads (its loader reads it in the background). */
    static String page(Activity info) throws InterruptedException {
        WebView web = info.findViewById(R.id.translate_web);
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
            if (page != null) {
                return page.data;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no page was loaded");
    }
}
