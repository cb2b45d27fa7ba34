package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.catalog.BaseDownloadManager;
import app.catalog.StorageVolumes;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.dictionary.AudioPlayer;
import app.license.LicenseManager;

import com.evrivo.server.SampleDownloadServer;
import com.evrivo.server.SampleSoundServer;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.dictionary.WordsActivity;

import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundServerTest {

    SampleSoundServer server;
    SampleDownloadServer downloads;
    String html;

    @Before
    public void startTheSoundServer() throws Exception {
        AudioPlayer.instance = null;
        server = SampleSoundServer.start("stubs/downloads/peu4e/PEUS_1.sdc", 8781);
    }

    @After
    public void stopTheSoundServer() {
        server.stop();
        if (downloads != null) {
            downloads.stop();
            Product2 product = Catalog.getInstance().getProducts().get(0);
            BaseDownloadManager.getInstance().deleteBase(product, product.findItem("PEUS", false));
            StorageVolumes.cachedVolumes = null;
            // a download starts the licence check, whose "not licensed" outlives the test
            LicenseManager.notPurchased = false;
            LicenseManager.setCurrentActivity(null);
        }
    }

    @Test
    public void theFirstStartOffersTheSoundBaseWhoseDownloadPlaysItsSoundsWithoutTheServer() throws Exception {
        downloads = SampleDownloadServer.start("stubs/downloads", 8782);
        DownloadTest.freshManager();
        StorageVolumes.cachedVolumes = new LinkedList<>();
        DownloadTest.room(StorageVolumes.internalVolume.path);
        Activity words = Start.withOffers();
        assertEquals(WordsActivity.class, words.getClass());
        assertEquals("The audio for the entries is available. Do you want to download it now?", Tips.message(words));
        Tips.ok(words);
        Intent manage = shadowOf(words).getNextStartedActivity();
        assertEquals(CatalogoFragment.Mode.MANAGE.name(), manage.getStringExtra(CatalogoFragment.EXTRA_MODE));
        DownloadTest.tap(Start.launch(manage), "Download en audio (29 KB)");
        Product2 product = Catalog.getInstance().getProducts().get(0);
        ComponentItem sounds = product.findItem("PEUS", false);
        for (int i = 0; i < 2000 && BaseDownloadManager.getInstance().getBaseState(product, sounds) != BaseDownloadManager.BaseState.DOWNLOADED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity article = openAll(words);
        Start.tapLink(article, html, Start.link(html, "extsnd:[^']*#all%20of%20us"));
        // the downloaded base plays it: no word about the internet
        assertTrue(playing(article));
        assertEquals(null, title(article));
    }

    @Test
    public void aSoundOfTheSoundBaseNotDownloadedIsFetchedFromTheSoundServer() throws Exception {
        Activity article = openAll(Start.fromLauncher());
        Start.tapLink(article, html, Start.link(html, "extsnd:[^']*#all%20of%20us"));
        // the first time, the app says the sound comes from the internet
        assertEquals("The audio is played from the internet. An internet connection is needed.", Tips.message(article));
        Tips.ok(article);
        assertTrue(playing(article));
    }

    @Test
    public void aSoundTheServerDoesNotHaveEitherIsReported() throws Exception {
        Activity article = openAll(Start.fromLauncher());
        Start.tapLink(article, html, Start.link(html, "extsnd:[^']*#all%20day"));
        Tips.ok(article);
        for (int i = 0; i < 1000 && !"Error".equals(title(article)); i++) {
            Thread.sleep(10);
        }
        assertEquals("No sound for this word", Tips.message(article));
    }

    /** The entry "all", reached from the cross-reference of "a and an" on the dictionary screen. */
    Activity openAll(Activity words) throws Exception {
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        String html = Start.article(article, null);
        Start.tapLink(article, html, Start.link(html, "link:[^']*#all"));
        this.html = Start.article(article, html);
        return article;
    }

    /** Waits for the sound: the fetch waits its turn on AsyncTask's shared queue, where an earlier test's task may still run. */
    static boolean playing(Activity a) throws InterruptedException {
        for (int i = 0; i < 1000 && !AudioPlayer.getInstance(a).playing; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return AudioPlayer.getInstance(a).playing;
    }

    static String title(Activity a) {
        try {
            return Tips.title(a);
        } catch (AssertionError e) {
            return null;
        }
    }
}
