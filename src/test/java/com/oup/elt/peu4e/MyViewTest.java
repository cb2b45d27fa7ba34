package com.oup.elt.peu4e;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.regex.Pattern;

import app.dictionary.ui.HideBlocksBridge;

import com.torvibex.dictionary.SettingsHideBlocksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyViewTest {

    /** The block of "More examples", shown or collapsed; the engine numbers the blocks of every article it renders. */
    static final Pattern SHOWN = Pattern.compile("<div name='hideblock' shdd-label='more' shdd-hideblock='\\d+'><div class='S0'");
    static final Pattern COLLAPSED =
            Pattern.compile("<div name='hideblock' shdd-label='more' shdd-hideblock='\\d+' style='display:none'><div class='S0'");

    @Test
    public void theArticleShowsThePartsChosenInMyViewAndCollapsesTheOthers() throws Exception {
        ActivityController<?> start = launcher();
        Activity words = start.get();
        ListView list = words.findViewById(R.id.list);

        // My View: the user opens "More examples", then the entry shows them
        choose(start, "more", false);
        String html = Start.article(Start.tapRow(words, list, 0), null);
        assertTrue(SHOWN.matcher(html).find());

        // collapsed again in My View, the entry opens with them hidden
        choose(start, "more", true);
        html = Start.article(Start.tapRow(words, list, 0), null);
        assertTrue(COLLAPSED.matcher(html).find());
        assertFalse(SHOWN.matcher(html).find());
    }

    /** Start.fromLauncher, keeping the word list's controller. */
    @SuppressWarnings("unchecked")
    static ActivityController<?> launcher() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent next = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        ActivityController<?> c = null;
        for (; next != null; next = shadowOf(c.get()).getNextStartedActivity()) {
            c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Opens My View from the word list, lets the script call the app back, then goes back to the list. */
    static void choose(ActivityController<?> list, String label, boolean hidden) throws Exception {
        Activity words = list.get();
        shadowOf(words).clickMenuItem(R.id.hide_settings);
        list.pause();
        ActivityController<SettingsHideBlocksActivity> settings = Robolectric.buildActivity(SettingsHideBlocksActivity.class,
                shadowOf(words).getNextStartedActivity()).setup();
        Start.article(settings.get(), null);
        WebView control = settings.get().findViewById(R.id.hide_blocks_web);
        ((HideBlocksBridge) shadowOf(control).getJavascriptInterface("hbs")).changed(label, hidden);
        shadowOf(Looper.getMainLooper()).idle();
        settings.pause();
        list.resume();
        settings.stop().destroy();
        list.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
