package app.html;

import app.dictionary.Language;
import app.lookup.DictionaryLookup;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.torvibex.dictionary.LaunchApplication;

/**
 * The word forms (verb tables) of the extra bases that come with the open dictionary, one per language.
 */
public class WordFormsProvider {

    public static final WordFormsProvider instance = new WordFormsProvider();

    public static WordFormsProvider getInstance() {
        return instance;
    }

    public DictionaryLookup getLookup(Language language) {
        final Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getCurrentDictionary();
        return dictionary == null || language == null ? null : dictionary.getLookupForLanguage(language);
    }

    public boolean hasDictionary(Language language) {
        return getLookup(language) != null;
    }

    public boolean hasEntry(WordItem item) {
        final DictionaryLookup lookup = getLookup(item.getDetails().first);
        return lookup != null && lookup.lookupWord(null, item.getWord()) != -1;
    }
}
