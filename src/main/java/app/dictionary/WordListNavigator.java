/*
 * Keeps a position in an ordered list of word-list indexes taken from the registry and makes the
 * list at that position the dictionary's current one. The constructor loads the indexes through an
 * overridable method, so CatalogNavigator uses catalog lists instead of dictionary lists. It then
 * starts at the stored active list, or at the first entry when that list is absent. getDictionary
 * and isWordAvailable re-select the current list on every call.
 */
package app.dictionary;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.wrappers.engine.JNIEngine;

import app.dictionary.ui2.BrandSpecs;

import java.util.List;

/**
 * Builds navigation over the word lists of {@link WordListRegistry}
 */
public class WordListNavigator {
    public final WordListRegistry config;
    public List<Integer> wordIndices;
    public int currentIndex;

    /**
     * config is assigned before loadWordIndices runs because the subclass override reads it.
     */
    public WordListNavigator(WordListRegistry config) {
        this.config = config;
        loadWordIndices();
        currentIndex = wordIndices.indexOf(PreferencesStore.activeListIndex);
        if (currentIndex == -1) {
            currentIndex = 0;
        }
    }

    public Dictionary getDictionary() {
        reloadCurrentWord();
        return config.dictionary;
    }

    /**
     * Example: with switching disallowed and catalog indexes [3, 5], selecting 3 leaves the stored
     * active index alone, while selecting 5 stores it.
     */
    public final void selectWord(int index) {
        // the first catalog list is only remembered when switching is allowed
        boolean catalogHack = BrandSpecs.getInstance().isSwitchAllowed() ||
                config.getCatalogIndexes().isEmpty() || index != config.getCatalogIndexes().get(0);

        if (catalogHack) {
            PreferencesStore.activeListIndex = index;
        }
        config.dictionary.setCurrentWordlist(index);
    }

    public Dictionary openWord(int index) {
        selectWord(index);
        return config.dictionary;
    }

    /**
     * A brand-specific navigator takes priority. Otherwise dictionary lists are preferred over
     * catalog lists, and null is returned when the registry has neither.
     */
    public static WordListNavigator create(ActionBarActivity activity, WordListRegistry config) {
        BrandSpecs specs = BrandSpecs.getInstance();
        WordListNavigator forSpecs = specs.createNavigator(activity, config);
        if (forSpecs != null) {
            return forSpecs;
        } else if (!config.getDictionaryIndexes().isEmpty()) {
            return new WordListNavigator(config);
        } else if (!config.getCatalogIndexes().isEmpty()) {
            return new CatalogNavigator(config);
        }
        return null;
    }


    /**
     * index is a list index, not a position in wordIndices. An index that is not in the list
     * leaves the position unchanged and returns false.
     */
    public boolean seekToWord(int index) {
        int offset = wordIndices.indexOf(index);
        if (offset != -1) {
            currentIndex = offset;
            reloadCurrentWord();
            return true;
        }
        return false;
    }

    public boolean isWordAvailable() {
        return getDictionary().hasReversePair();
    }

    public void loadWordIndices() {
        this.wordIndices = config.getListIndexes(JNIEngine.eWordListType.DICTIONARY);
    }

    public void reloadCurrentWord() {
        selectWord(wordIndices.get(currentIndex));
    }

    public static class CatalogNavigator extends WordListNavigator {
        public CatalogNavigator(WordListRegistry config) {
            super(config);
        }

        @Override
        public void loadWordIndices() {
            this.wordIndices = config.getListIndexes(JNIEngine.eWordListType.CATALOG);
        }
    }
}
