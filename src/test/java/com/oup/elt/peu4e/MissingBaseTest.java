package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.catalog.BaseDownloadManager;
import app.catalog2.Catalog;
import app.util.TextFormat;

import com.torvibex.container.CatalogoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissingBaseTest {
    private String key;

    @Test
    public void startWithoutTheBaseStaysOnTheCatalogue() throws Exception {
        // the manager has found no base of the product in the app
        key = Catalog.getInstance().getProducts().get(0).getDictionaryItem(false).url;
        BaseDownloadManager.getInstance().baseStates.put(key, BaseDownloadManager.BaseState.MISSED);

        Activity a = Start.fromLauncher();
        assertEquals(CatalogoActivity.class, a.getClass());
        assertTrue(Start.texts(a.getWindow().getDecorView()).contains("Download dictionary (" + TextFormat.formatFileSize(DownloadTest.BASE.length()) + ")"));
    }

    @After
    public void forgetTheState() {
        BaseDownloadManager.getInstance().baseStates.remove(key);
    }
}
