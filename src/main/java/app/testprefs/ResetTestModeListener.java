/*
 * On click, passes the settings screen to TestModePrefs.showProductDatabases and returns true to
 * mark the click handled.
 */
package app.testprefs;

import android.preference.Preference;

import com.torvibex.dictionary.fragment.TestModePrefs;

public class ResetTestModeListener implements Preference.OnPreferenceClickListener {
    public final TestModePrefs prefs;

    public ResetTestModeListener(TestModePrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        TestModePrefs.showProductDatabases(prefs);
        return true;
    }
}
