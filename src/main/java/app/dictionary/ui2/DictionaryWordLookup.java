/*
 * Finds the word-list index for a query, with a longer fallback chain for one product key, and
 * turns off item acceptance, favorite toggling and history links. A negative index is treated as
 * no match at each step.
 */
package app.dictionary.ui2;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import app.dictionary.DictionaryController;

public class DictionaryWordLookup extends BrandSpecs {

    @Override
    public int findWordIndex(Dictionary dictionary, String query) {
        // For this product the engine tries findWord with true, then findWordExact, then findWord
        // with false. The first non-negative index wins, and if all three fail the general path
        // below runs.
        if ("11866".equals(LaunchApplication.getCurrentProduct().key)) {
            int index = dictionary.getEngine().findWord(query, true);
            if(index < 0) {
                index = dictionary.getEngine().findWordExact(query);
            }
            if(index < 0) {
                index = dictionary.getEngine().findWord(query, false);
            }
            if(index >= 0) return index;
        }

        int index;
        // Sorted lists try the dictionary's own lookup and fall back to the engine's scroll
        // position for the query; unsorted lists use findWord with false directly.
        if (dictionary.isListSorted(dictionary.getCurrentWordlist())) {
            index = dictionary.findWordIndex(query);
            if (index < 0) {
                index = dictionary.getEngine().getScrollIndex(dictionary.getCurrentWordlist(), query);
            }
        } else {
            index = dictionary.getEngine().findWord(query, false);
        }
        return index;
    }

    @Override
    public boolean acceptsItem(WordItem selected, DictionaryController ctrl) {
        return false;
    }

    @Override
    public boolean allowsFavoriteToggle() {
        return false;
    }

    @Override
    public boolean allowsHistoryLink() {
        return false;
    }
}
