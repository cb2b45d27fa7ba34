/*
 * Reports dictionary mode for a words screen exactly when DefaultMode.isTablet judges the activity
 * to be a tablet.
 */
package app.dictionary.ui2;

import app.dictionary.PreferencesStore;

import com.torvibex.dictionary.WordsActivity;

public class PanelVisibilityRule extends PreferencesStore.SearchStateBase {
    @Override
    public boolean isDictionaryMode(WordsActivity activity) {
        return DefaultMode.isTablet(activity);
    }

    public PanelVisibilityRule(DefaultMode mode) {}
}
