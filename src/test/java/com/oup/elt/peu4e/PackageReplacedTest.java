package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.catalog.StorageVolumes;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageReplacedTest {

    static boolean initialized(SharedPreferences prefs) {
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("ALREADY_INITIALIZED")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void afterAnUpdateTheFavouritesAreInitializedAgain() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ctx.getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE);
        // the flag the favourites' first import left in the version before
        prefs.edit().putBoolean("ALREADY_INITIALIZED1234", true).apply();
        Start.fromLauncher();

        // another broadcast leaves the flags
        ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED).setPackage(ctx.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(initialized(prefs));

        ctx.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(ctx.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(initialized(prefs));
        assertTrue(prefs.getBoolean("pacrephan", false));
    }

    @Test
    public void theFirstStartOfANewVersionDeletesTheBasesItNoLongerUses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences versions = app.getSharedPreferences("AppVersionSharedFile", 0);
        // the start recorded its version; the device keeps an older version's bases
        TestStore.idleUntil(() -> versions.contains("CurrAppVersion"));
        versions.edit().putString("CurrAppVersion", "0.9").apply();
        new File(StorageVolumes.internalVolume.path).mkdirs();
        File old = new File(StorageVolumes.internalVolume.path, "OALD9_1.sdc");
        File own = new File(StorageVolumes.internalVolume.path, "PEU4E_1.sdc");
        Files.write(old.toPath(), new byte[10]);
        Files.write(own.toPath(), new byte[10]);
        try {
            // the updated app starts
            app.onCreate();
            TestStore.idleUntil(() -> !old.exists());
            assertFalse(old.exists());
            assertTrue(own.exists());
            assertEquals("1.0", versions.getString("CurrAppVersion", null));
        } finally {
            old.delete();
            own.delete();
        }
    }
}
