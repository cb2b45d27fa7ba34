package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.catalog.BaseDownloadManager;
import app.catalog.StorageVolumes;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.evrivo.server.SampleDownloadServer;
import com.torvibex.container.CatalogoActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    static final File BASE = new File("stubs/assets/full/PEU4E.sdc");

    SampleDownloadServer server;
    Product2 product;
    List<ComponentItem> items;

    /** The app's catalogue with its base on the download server (short address PEU4E.sdc) and not in the app. */
    @Before
    public void serveTheBase() throws Exception {
        server = SampleDownloadServer.start("stubs/assets/full", 8782);
        product = app.catalog2.Catalog.getInstance().getProducts().get(0);
        items = product.getItems();
        productWithoutBase(product, BASE.length());
        // the device's internal storage (the folder of the first run's app, kept by the volume list) has room
        new File(StorageVolumes.internalVolume.path).mkdirs();
        ShadowStatFs.registerStats(StorageVolumes.internalVolume.path, 100000, 50000, 50000);
    }

    static void productWithoutBase(Product2 product, long size) throws Exception {
        product.items = null;
        product.components = new JSONObject("{\"dict\": {\"sdc_id\": \"PEU4E\", \"from_lang\": \"en\", \"to_lang\": \"en\","
                + " \"version\": \"1\", \"size\": " + size + ", \"short_url\": \"PEU4E.sdc\"}}");
        BaseDownloadManager.getInstance().baseStates.put(product.getDictionaryItem(false).url, BaseDownloadManager.BaseState.MISSED);
    }

    @After
    public void stopTheServer() {
        server.stop();
        ComponentItem base = product.getDictionaryItem(false);
        BaseDownloadManager.getInstance().deleteBase(product, base);
        BaseDownloadManager.getInstance().baseStates.remove(base.url);
        // the catalogue outlives the test: later runs find the app's own base
        product.items = items;
        LaunchApplication.instance.openProduct(product, LaunchApplication.OpenMode.FULL, null);
    }

    @Test
    public void theBaseDownloadedFromTheCatalogueOpensInTheDictionary() throws Exception {
        Activity c = Start.fromLauncher();
        assertEquals(CatalogoActivity.class, c.getClass());
        tap(c, "Download dictionary (");
        waitFor(c, "Open");
        tap(c, "Open");
        Activity w = Start.launch(shadowOf(c).getNextStartedActivity());
        assertEquals(WordsActivity.class, w.getClass());
        // the dictionary reads the downloaded file, a copy of the server's
        File file = new File(BaseDownloadManager.getInstance().getFileInfo(product.getDictionaryItem(false)).id);
        assertEquals(file.getPath(), LaunchApplication.basePath);
        assertEquals(BASE.length(), file.length());
        assertTrue(Start.rows((ListView) w.findViewById(R.id.list)).size() > 10);
    }

    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + Start.texts(a.getWindow().getDecorView()));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Activity a, String text) throws InterruptedException {
        for (int i = 0; i < 2000 && find(a.getWindow().getDecorView(), text) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (find(a.getWindow().getDecorView(), text) == null) {
            throw new AssertionError("no " + text + " in " + Start.texts(a.getWindow().getDecorView()) + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + StorageVolumes.getVolumes(null).size() + BaseDownloadManager.getInstance().pendingCallbacks);
        }
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
