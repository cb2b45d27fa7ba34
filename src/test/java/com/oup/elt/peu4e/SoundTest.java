package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import app.dictionary.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    @Before
    public void freshPlayer() {
        AudioPlayer.instance = null;
    }

    @Test
    public void tappingTheSoundIconPlaysTheEntrysSound() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        String html = Start.article(article, null);
        Start.tapLink(article, html, Start.link(html, "sound:[^']*"));
        // the first time, a tip about the British recording comes first
        assertEquals("British English audio", Tips.title(article));
        Tips.ok(article);
        waitForSound(article);
        assertTrue(AudioPlayer.getInstance(article).playing);
    }

    @Test
    public void theListenMenuItemPlaysTheSoundOfTheEntry() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        Start.article(article, null);
        shadowOf(article).clickMenuItem(R.id.voice);
        waitForSound(article);
        assertTrue(AudioPlayer.getInstance(article).playing);
    }

    static void waitForSound(Activity a) throws InterruptedException {
        for (int i = 0; i < 1000 && !AudioPlayer.getInstance(a).playing; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
