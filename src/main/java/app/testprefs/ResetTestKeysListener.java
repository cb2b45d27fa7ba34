/*
 * On click, removes five test-mode keys from the preference's shared preferences, then has
 * TestModePrefs restart the screen.
 */
package app.testprefs;

import android.preference.Preference;

import com.torvibex.dictionary.fragment.TestModePrefs;

public class ResetTestKeysListener implements Preference.OnPreferenceClickListener {
    public final TestModePrefs prefs;

    public ResetTestKeysListener(TestModePrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // apply changes the in-memory preferences at once and writes to disk later, so the
        // restarted screen already sees the removed keys.
        preference.getSharedPreferences()
                .edit()
                .remove("KEY_NEWS_DEVEL")
                .remove("TEST_PURCHASES_DEVEL")
                .remove("TEST_WEB_PAGE_SAVE")
                .remove("TEST_MODE_LOG_VERBOSE")
                .remove("TEST_MODE_SAVE_SOUND_AVAILABLE")
                .apply();
        TestModePrefs.restartScreen(prefs);
        return true;
    }
}
