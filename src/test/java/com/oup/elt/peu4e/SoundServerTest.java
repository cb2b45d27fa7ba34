package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.dictionary.AudioPlayer;

import com.evrivo.server.SampleSoundServer;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.dictionary.WordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundServerTest {

    SampleSoundServer server;
    String html;

    @Before
    public void startTheSoundServer() throws Exception {
        AudioPlayer.instance = null;
        server = SampleSoundServer.start("stubs/assets/full/PEU4E.sdc", 8781);
    }

    @After
    public void stopTheSoundServer() {
        server.stop();
    }

    @Test
    public void theFirstStartOffersTheSoundBaseOnTheDictionaryScreenAndOpensItsDownloads() throws Exception {
        Activity words = Start.withOffers();
        assertEquals(WordsActivity.class, words.getClass());
        assertEquals("The audio for the entries is available. Do you want to download it now?", Tips.message(words));
        Tips.ok(words);
        Intent manage = shadowOf(words).getNextStartedActivity();
        assertEquals(CatalogoFragment.Mode.MANAGE.name(), manage.getStringExtra(CatalogoFragment.EXTRA_MODE));
        assertTrue(Start.texts(Start.launch(manage).getWindow().getDecorView()).toString().contains("Download en audio (4 KB)"));
    }

    @Test
    public void aSoundOfTheSoundBaseNotDownloadedIsFetchedFromTheSoundServer() throws Exception {
        Activity article = openAll();
        Start.tapLink(article, html, Start.link(html, "extsnd:[^']*#all%20of%20us"));
        // the first time, the app says the sound comes from the internet
        assertEquals("The audio is played from the internet. An internet connection is needed.", Tips.message(article));
        Tips.ok(article);
        // the fetch waits its turn on AsyncTask's shared queue, where an earlier test's task may still run
        for (int i = 0; i < 1000 && !AudioPlayer.getInstance(article).playing; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AudioPlayer.getInstance(article).playing);
    }

    @Test
    public void aSoundTheServerDoesNotHaveEitherIsReported() throws Exception {
        Activity article = openAll();
        Start.tapLink(article, html, Start.link(html, "extsnd:[^']*#all%20day"));
        Tips.ok(article);
        for (int i = 0; i < 1000 && !"Error".equals(title(article)); i++) {
            Thread.sleep(10);
        }
        assertEquals("No sound for this word", Tips.message(article));
    }

    /** The entry "all", reached from the cross-reference of "a and an"; the shipped catalogue's sound base is not downloaded. */
    Activity openAll() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        String html = Start.article(article, null);
        Start.tapLink(article, html, Start.link(html, "link:[^']*#all"));
        this.html = Start.article(article, html);
        return article;
    }

    static String title(Activity a) {
        try {
            return Tips.title(a);
        } catch (AssertionError e) {
            return null;
        }
    }
}
