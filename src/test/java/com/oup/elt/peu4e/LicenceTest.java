package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.catalog.BaseDownloadManager;
import app.catalog.StorageVolumes;
import app.catalog2.Catalog;
import app.license.LicenseManager;
import app.util.TextFormat;

import com.torvibex.OpenMarketActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    private String key;

    @Test
    public void aDownloadChecksThePlayLicenceAndTheUnlicensedAppOpensTheStorePage() throws Exception {
        key = Catalog.getInstance().getProducts().get(0).getDictionaryItem(false).url;
        BaseDownloadManager.getInstance().baseStates.put(key, BaseDownloadManager.BaseState.MISSED);
        Activity catalogue = Start.fromLauncher();
        View download = Start.withText(catalogue.getWindow().getDecorView(), "Download dictionary (" + TextFormat.formatFileSize(DownloadTest.BASE.length()) + ")");
        while (!download.hasOnClickListeners()) {
            download = (View) download.getParent();
        }
        // the device has room for the base
        ShadowStatFs.registerStats(StorageVolumes.internalVolume.path, 100000, 100000, 100000);
        download.performClick();

        // the licence check runs in the background and answers "not licensed"
        for (int i = 0; i < 100 && LicenseManager.isAllowed(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(LicenseManager.isAllowed());
        assertTrue(LicenseManager.notPurchased);
        Intent page = null;
        for (Intent next; (next = shadowOf(catalogue).getNextStartedActivity()) != null; ) {
            if ((catalogue.getPackageName() + ".NOT_PURCHASED_PAGE").equals(next.getAction())) {
                page = next;
            }
        }
        assertNotNull(page);
        // the manifest's filter resolves the action to the store page
        assertEquals(OpenMarketActivity.class.getName(),
                catalogue.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        Activity store = Start.launch(page.setClassName(catalogue, OpenMarketActivity.class.getName()));
        List<String> texts = Start.texts(store.getWindow().getDecorView());
        assertTrue(texts.contains(store.getString(R.string.l1_pirate_open_store)));
        assertTrue(texts.contains(store.getString(R.string.l1_pirate_exit)));
    }

    @After
    public void forgetTheState() {
        BaseDownloadManager.getInstance().baseStates.remove(key);
        LicenseManager.notPurchased = false;
        LicenseManager.setAllowed(true);
        LicenseManager.setCurrentActivity(null);
    }
}
