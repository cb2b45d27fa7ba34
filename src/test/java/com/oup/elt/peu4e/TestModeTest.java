package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogTag;

import com.torvibex.dictionary.TestModeActivity;
import com.torvibex.dictionary.fragment.TestModePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The developers' test mode. No first-commit code opens it (only its own restart does), so it starts here directly.
 */
@RunWith(RobolectricTestRunner.class)
public class TestModeTest {

    static Preference pref(Activity a, String key) {
        TestModePrefs prefs = (TestModePrefs) a.getFragmentManager().findFragmentById(android.R.id.content);
        return prefs.getPreferenceScreen().findPreference(key);
    }

    @Test
    public void theTestModeListsTheProductsDatabasesAndResetsItsKeys() throws Exception {
        Activity words = Start.fromLauncher();
        Activity test = Start.launch(new Intent(words, TestModeActivity.class));
        assertTrue(pref(test, "pref_test_mode_engine_version").getTitle().toString().matches("v\\d+\\.\\d+"));
        // PEU is a single product: consuming test purchases is off
        assertFalse(pref(test, "TEST_PURCHASES_DEVEL").isEnabled());

        Preference databases = pref(test, "pref_test_mode_show_product_databases");
        databases.getOnPreferenceClickListener().onPreferenceClick(databases);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((FragmentActivity) test).getSupportFragmentManager()
                .findFragmentByTag(DialogTag.TEST_MODE_PRODUCT_DATABASE_LIST.name()).getView();
        assertTrue(String.join("|", Start.texts(dialog)), Start.texts(dialog).contains("Practical English Usage Fourth edition"));

        PreferenceManager.getDefaultSharedPreferences(test).edit().putBoolean("TEST_MODE_LOG_VERBOSE", true).apply();
        Preference reset = pref(test, "pref_test_mode_reset_defaults");
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(test).contains("TEST_MODE_LOG_VERBOSE"));
        // the screen opens anew
        assertTrue(test.isFinishing());
        assertEquals(TestModeActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }
}
