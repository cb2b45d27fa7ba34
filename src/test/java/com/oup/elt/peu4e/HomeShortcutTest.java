package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HomeShortcutTest {

    @Test
    public void theShortcutOpensTheDictionaryItNames() throws Exception {
        Activity words = Start.fromLauncher();
        words.onOptionsItemSelected(new RoboMenuItem(R.id.home_screen_shortcut));
        List<ShortcutInfo> pinned = words.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(words.getString(R.string.app_name), pinned.get(0).getShortLabel().toString());
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(LaunchApplication.getCurrentProduct().key, shortcut.getStringExtra("launch_state_product"));

        // the home screen starts the intent: the launcher goes on to the dictionary's words screen
        Activity a = Start.launch(shortcut);
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            a = Start.launch(next);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WordsActivity.class, a.getClass());
        assertNotNull(a.findViewById(R.id.list));
    }
}
