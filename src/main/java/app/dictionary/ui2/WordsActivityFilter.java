/*
 * Search state whose dictionary mode follows DictionaryAppConfig.isPhoneLayout for the host,
 * matching the config's layout choices.
 */
package app.dictionary.ui2;

import com.torvibex.dictionary.WordsActivity;

import app.dictionary.PreferencesStore;

public class WordsActivityFilter extends PreferencesStore.SearchStateBase {

    public WordsActivityFilter(DictionaryAppConfig config) {
    }

    @Override
    public boolean isDictionaryMode(WordsActivity host) {
        return DictionaryAppConfig.isPhoneLayout(host);
    }

}
