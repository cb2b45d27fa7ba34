package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.catalog.BaseDownloadManager;
import app.catalog.ProductFilter;
import app.catalog.StorageVolumes;
import app.catalog2.ComponentItem;
import app.dialog.DialogTag;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TestModeActivity;
import com.torvibex.dictionary.fragment.TestModePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The developers' test mode. No first-commit code opens it (only its own restart does): DeviceWhitelist's callers
 * (the article fragments' hidden links, the drawer's auto-open) never lead here, and its deviceVerified is set nowhere.
 * So it starts here directly.
 */
@RunWith(RobolectricTestRunner.class)
public class TestModeTest {

    static Preference pref(Activity a, String key) {
        TestModePrefs prefs = (TestModePrefs) a.getFragmentManager().findFragmentById(android.R.id.content);
        return prefs.getPreferenceScreen().findPreference(key);
    }

    /** Taps the preference's row in the screen's list. */
    static void tap(Activity a, String key) {
        ListView list = a.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void theTestModeListsTheProductsDatabasesAndResetsItsKeys() throws Exception {
        Activity words = Start.fromLauncher();
        Activity test = Start.launch(new Intent(words, TestModeActivity.class));
        assertTrue(pref(test, "pref_test_mode_engine_version").getTitle().toString().matches("v\\d+\\.\\d+"));
        // PEU is a single product: the catalogue's test purchases are off
        assertFalse(pref(test, "TEST_PURCHASES_DEVEL").isEnabled());

        tap(test, "pref_test_mode_show_product_databases");
        View dialog = ((FragmentActivity) test).getSupportFragmentManager()
                .findFragmentByTag(DialogTag.TEST_MODE_PRODUCT_DATABASE_LIST.name()).getView();
        assertTrue(String.join("|", Start.texts(dialog)), Start.texts(dialog).contains("Practical English Usage Fourth edition"));

        PreferenceManager.getDefaultSharedPreferences(test).edit().putBoolean("TEST_MODE_LOG_VERBOSE", true).apply();
        tap(test, "pref_test_mode_reset_defaults");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(test).contains("TEST_MODE_LOG_VERBOSE"));
        // the screen opens anew
        assertTrue(test.isFinishing());
        assertEquals(TestModeActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFilesFolderIsCopiedAndTheFreeDictionaryIsNeitherExportedNorConsumed() throws Exception {
        Activity test = Start.launch(new Intent(Start.fromLauncher(), TestModeActivity.class));
        tap(test, "pref_test_mode_article_zip_path");
        ClipboardManager clipboard = (ClipboardManager) test.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pref(test, "pref_test_mode_article_zip_path").getSummary().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Path copied to clipboard", ShadowToast.getTextOfLatestToast());

        // PEU is free: the export and the consumption are for a dictionary bought in the app
        tap(test, "TEST_MODE_SAVE_SOUND_AVAILABLE");
        assertEquals("Product is not bought.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(test, "pref_test_mode_article_purchases_consume");
        assertEquals("Product is not bought.", ShadowToast.getTextOfLatestToast());
        assertFalse(test.isFinishing());
    }

    @Test
    public void aBoughtDictionarysWordListsAreExportedAsCsv() throws Exception {
        Activity words = Start.fromLauncher();
        // as a dictionary bought in the app is
        ProductFilter.cache.put(LaunchApplication.getCurrentProduct().key, ProductFilter.IN_APP);
        ComponentItem sound = LaunchApplication.getCurrentProduct().getItemsOfType(ComponentItem.ComponentType.SOUND).get(0);
        File downloaded = BaseDownloadManager.fileFor(sound, StorageVolumes.internalVolume);
        try {
            Activity test = Start.launch(new Intent(words, TestModeActivity.class));
            tap(test, "TEST_MODE_SAVE_SOUND_AVAILABLE");
            assertEquals("Download sound base.", ShadowToast.getTextOfLatestToast());
            // once the sound base is downloaded
            DownloadTest.room(StorageVolumes.internalVolume.path);
            Files.write(downloaded.toPath(), new byte[(int) sound.size]);
            DownloadTest.freshManager();
            tap(test, "TEST_MODE_SAVE_SOUND_AVAILABLE");
            assertEquals("Complete.", ShadowToast.getTextOfLatestToast());
            Preference output = pref(test, "pref_test_mode_sound_path");
            assertEquals("Output folder path (click to copy)", output.getTitle().toString());
            File csv = new File(output.getSummary().toString(), "PEU4-4.0_en-en.csv");
            String first = new String(Files.readAllBytes(csv.toPath())).split("\n")[0];
            assertTrue(first, first.startsWith("a and an;") && first.endsWith(";1;"));
            // the output folder is copied by a tap
            tap(test, "pref_test_mode_sound_path");
            assertEquals(csv.getParent(), ((ClipboardManager) test.getSystemService(Context.CLIPBOARD_SERVICE))
                    .getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            downloaded.delete();
            DownloadTest.freshManager();
            ProductFilter.refresh();
        }
    }
}
