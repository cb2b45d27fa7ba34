package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.dictionary.AudioPlayer;

import com.evrivo.server.SampleSoundServer;
import com.torvibex.dictionary.LaunchApplication;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundServerTest {

    /** The test's catalogue: PEU with its sound base PEUS as a component that is not downloaded. */
    static final String COMPONENTS = "{\"dict\": {\"sdc_id\": \"PEU4E\", \"from_lang\": \"en\", \"to_lang\": \"en\", \"version\": \"1\","
            + " \"size\": 56843, \"url\": \"http://127.0.0.1:8780/peu4e/PEU4E_1.sdc\"},"
            + " \"sound_1\": {\"sdc_id\": \"PEUS\", \"lang\": \"en\", \"version\": \"1\", \"size\": 4096,"
            + " \"url\": \"http://127.0.0.1:8780/peu4e/PEUS_1.sdc\"}}";

    SampleSoundServer server;
    Product2 product;
    String html;
    List<ComponentItem> components;

    @Before
    public void startTheSoundServer() throws Exception {
        AudioPlayer.instance = null;
        server = SampleSoundServer.start("stubs/assets/full/PEU4E.sdc", 8781);
    }

    @After
    public void stopTheSoundServer() {
        server.stop();
        // the catalogue outlives the test: later runs start with the app's own
        if (product != null) {
            product.items = components;
        }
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

    /** The entry "all", reached from the cross-reference of "a and an", with the test's catalogue. */
    Activity openAll() throws Exception {
        Activity words = Start.fromLauncher();
        product = LaunchApplication.getCurrentProduct();
        components = product.getItems();
        product.items = null;
        product.components = new JSONObject(COMPONENTS);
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
