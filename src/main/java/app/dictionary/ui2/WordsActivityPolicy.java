/*
 * Search-state policy whose dictionary-mode check reports dictionary mode for a words activity
 * exactly when PhrasebookMode finds it in standard mode.
 */
package app.dictionary.ui2;

import app.dictionary.PreferencesStore;

import com.torvibex.dictionary.WordsActivity;

// Lets PhrasebookMode decide whether Dictionary Mode is supported
public class WordsActivityPolicy extends PreferencesStore.SearchStateBase {

    public WordsActivityPolicy(PhrasebookMode phrasebookMode) {
    }

    @Override
    public boolean isDictionaryMode(WordsActivity activity) {
        return PhrasebookMode.isStandardMode(activity);
    }
}
