/*
 * Classifies every word list of the first engine by type and builds the lookups used to pick
 * lists. These are index lists per type, list indexes per list key, language-pair strings mapped
 * to dictionary and full-text search lists, and word labels from additional-info lists. The
 * constructor does this once, switching every engine list by list, and then wraps each engine in a
 * Dictionary. setGroup and startPendingDownloads attach lookup bases and components later. close
 * releases engines, caches and lookups in a fixed order.
 */
package app.dictionary;

import android.content.Context;

import app.catalog.AppUtils;
import app.dictionary.search.WordPicker;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.util.DictionaryUtils;
import app.util.TextFormat;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.engine.list.EngineWordList;
import app.wordlist.WordListInfo;
import app.lookup.DictionaryCache;
import app.lookup.DictionaryLookup;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WordListRegistry {

    /**
     * May be null; then every Dictionary gets a null cache root and close skips closing caches.
     */
    public final SearchEngine state;

    public final JNIEngine firstEngine;
    public final JNIEngine secondEngine;
    public final JNIEngine translationEngine;
    public final JNIEngine searchEngine;

    public final Dictionary dictionary;
    public final Dictionary secondDictionary;
    public final Dictionary translationDictionary;
    public final Dictionary searchDictionary;
    public final Dictionary flashCardDictionary;

    /**
     * The constructor puts one list, possibly empty, under each of thirteen types; the getters
     * below return these live lists.
     */
    public final HashMap<JNIEngine.eWordListType, List<Integer>> listsByType;
    /**
     * Maps word position to word text from additional-info lists; a position repeated in a later
     * list takes that list's text.
     */
    public final HashMap<Integer, String> labels = new HashMap<Integer, String>();
    /**
     * Maps a language-pair string to the non-mixed dictionary list with that direction.
     */
    public final HashMap<String, Integer> directionIndexes;
    public final HashMap<String, Integer> fullSearchIndexes;
    /**
     * Maps a list key to the main lists with that key, in list order. Catalog lists are added only
     * when no DICTIONARY list exists.
     */
    public final HashMap<Integer, LinkedList<Integer>> indexesByKey = new HashMap<Integer, LinkedList<Integer>>();
    public Map<String, DictionaryImageSource> engineHolders = new HashMap<String, DictionaryImageSource>();
    public DictionaryCache dictionaryGroup;
    public DictionaryRegistry dictionarySet;
    /**
     * Filled by startPendingDownloads and emptied by releasePendingDownloads.
     */
    public final HashSet<WordPicker> pendingDownloads = new HashSet<WordPicker>();

    public WordListRegistry(final Context context,
            final JNIEngine dictionaryEngine,
            final JNIEngine secondDictionaryEngine,
            final JNIEngine translationEngine,
            final JNIEngine searchEngine,
            final JNIEngine flashCardEngine,
            final SearchEngine state) {

        this.firstEngine = dictionaryEngine;
        this.state = state;
        this.secondEngine = secondDictionaryEngine;
        this.translationEngine = translationEngine;
        this.searchEngine = searchEngine;

        // Entries may be null; every loop below skips null engines.
        JNIEngine [] engines = { firstEngine, secondEngine, translationEngine, searchEngine, flashCardEngine };

        listsByType = new HashMap<JNIEngine.eWordListType, List<Integer>>();

        // The list count comes from the first engine alone; the other engines are switched to the
        // same indexes.
        int listCount = firstEngine.getNumberOfList();

        ArrayList<Integer> dictionaryForSearchIndexes = new ArrayList<Integer>(3);
        ArrayList<Integer> auxiliaryStringList = new ArrayList<Integer>(5);
        LinkedList<Integer> articlesHideInfoIndexes = new LinkedList<Integer>();
        LinkedList<Integer> flashCardFrontIndexes = new LinkedList<Integer>();
        LinkedList<Integer> flashCardBackIndexes = new LinkedList<Integer>();
        LinkedList<Integer> popupArticlesIndexes = new LinkedList<Integer>();
        LinkedList<Integer> interactiveInfoIndexes = new LinkedList<Integer>();

        LinkedList<Integer> grammarTestIndexes = new LinkedList<Integer>();

        final ArrayList<Integer> morphologyArticlesIndexes = new ArrayList<Integer>(1);

        JNIEngine.eWordListType mainListsType = null;
        ArrayList<Integer> dictionaryIndexes = new ArrayList<Integer>(3);
        ArrayList<Integer> fullSearchIndexes = new ArrayList<Integer>(5);
        ArrayList<Integer> catalogIndexes = new ArrayList<Integer>();
        ArrayList<Integer> additionalInfoIndexes = new ArrayList<Integer>(5);

        // Decides below whether catalog lists are registered by key; the scan stops at the first
        // list reported as DICTIONARY.
        boolean dictionaryExists = false;
        loop: for (int i = 0; i < listCount; ++i) {
            for (JNIEngine engine : engines) {
                if (engine != null) {
                    // only the first available engine is asked
                    if (JNIEngine.eWordListType.fromCode(JNIEngine.getNative(engine).getListHeaderInt(engine.getId(), i, 12)).equals(JNIEngine.eWordListType.DICTIONARY)) {
                        dictionaryExists = true;
                        break loop;
                    }
                    break;
                }
            }
        }

        for (int i = 0; i < listCount; ++i) {
            for (JNIEngine engine : engines) {
                if (engine != null) {
                    // Every engine is moved to list i while it is classified; the loop after this
                    // one resets them all to list 0.
                    engine.setCurrentWordlist(i);
                }
            }

            // The type is always read from the first engine.
            WordListInfo wordListInfo = new EngineWordList(this.firstEngine, i);
            JNIEngine.eWordListType type = wordListInfo.getType();

            // cases are ordinals of JNIEngine.eWordListType
            switch (type.ordinal()) {
                case 1:
                    // Whichever of the two main-list types appears first fixes mainListsType, and
                    // lists of the other type are skipped. E.g. if list 0 has ordinal 16 with
                    // extended lists enabled and list 2 has ordinal 1, only list 0 enters
                    // dictionaryIndexes.
                    if (mainListsType == null) {
                        mainListsType = type;
                    }
                    if (mainListsType == type) {
                        dictionaryIndexes.add(i);
                        // Lists sharing a key are grouped, e.g. lists 0 and 3 with one key give
                        // that key -> [0, 3].
                        LinkedList<Integer> indexList = indexesByKey.get(wordListInfo.getKey());
                        if (indexList == null) {
                            indexList = new LinkedList<Integer>();
                            indexesByKey.put(wordListInfo.getKey(), indexList);
                        }
                        indexList.add(i);
                    }
                    break;

                case 2:
                    // Depending on the brand, these lists count as additional info rather than
                    // catalog lists and are then never keyed.
                    if (BrandSpecs.InfoSource.ADDITIONAL_INFO.equals(BrandSpecs.getInstance().getInfoSource())) {
                        additionalInfoIndexes.add(i);
                    } else {
                        catalogIndexes.add(i);
                        // Catalog lists are keyed only when the first engine has no DICTIONARY
                        // list, so they then serve getIndexesByKey in place of dictionaries.
                        if (!dictionaryExists) {
                            LinkedList<Integer> indexList = indexesByKey.get(wordListInfo.getKey());
                            if (indexList == null) {
                                indexList = new LinkedList<Integer>();
                                indexesByKey.put(wordListInfo.getKey(), indexList);
                            }
                            indexList.add(i);
                        }
                    }
                    break;

                case 3:
                    additionalInfoIndexes.add(i);
                    break;

                case 5:
                    fullSearchIndexes.add(i);
                    break;

                case 7:
                    grammarTestIndexes.add(i);
                    break;

                case 8:
                    dictionaryForSearchIndexes.add(i);
                    break;

                case 11:
                    morphologyArticlesIndexes.add(i);
                    break;

                case 12:
                    articlesHideInfoIndexes.add(i);
                    break;

                case 13:
                    flashCardFrontIndexes.add(i);
                    break;

                case 14:
                    flashCardBackIndexes.add(i);
                    break;

                case 16:
                    // Lists of this type count as main lists only when extended lists are enabled;
                    // otherwise they are not recorded.
                    if (LaunchApplication.isExtendedListsEnabled()) {
                        if (mainListsType == null) {
                            mainListsType = type;
                        }
                        if (mainListsType == type) {
                            dictionaryIndexes.add(i);
                            LinkedList<Integer> indexList = indexesByKey.get(wordListInfo.getKey());
                            if (indexList == null) {
                                indexList = new LinkedList<Integer>();
                                indexesByKey.put(wordListInfo.getKey(), indexList);
                            }
                            indexList.add(i);
                        }
                    }
                    break;

                case 17:
                    auxiliaryStringList.add(i);
                    break;

                case 18:
                    popupArticlesIndexes.add(i);
                    break;

                case 19:
                    interactiveInfoIndexes.add(i);
                    break;

                // Any other ordinal is recorded nowhere.
                default:
                    break;

            }

        }

        // Returns every engine to list 0 after the scan.
        for (JNIEngine engine : engines) {
            if (engine != null) {
                engine.setCurrentWordlist(0);
            }
        }

        // Each of these thirteen types gets a list even when it is empty, so their getters never
        // return null.
        listsByType.put(JNIEngine.eWordListType.DICTIONARY, dictionaryIndexes);
        listsByType.put(JNIEngine.eWordListType.DICTIONARY_FOR_SEARCH, dictionaryForSearchIndexes);
        listsByType.put(JNIEngine.eWordListType.CATALOG, catalogIndexes);
        listsByType.put(JNIEngine.eWordListType.ADDITIONAL_INFO, additionalInfoIndexes);
        listsByType.put(JNIEngine.eWordListType.FULL_SEARCH_TEXT, fullSearchIndexes);
        listsByType.put(JNIEngine.eWordListType.FULL_TEXT_AUXILIARY, auxiliaryStringList);
        listsByType.put(JNIEngine.eWordListType.MORPHOLOGY_ARTICLES, morphologyArticlesIndexes);
        listsByType.put(JNIEngine.eWordListType.ARTICLES_HIDE_INFO, articlesHideInfoIndexes);
        listsByType.put(JNIEngine.eWordListType.FLASH_CARDS_FRONT, flashCardFrontIndexes);
        listsByType.put(JNIEngine.eWordListType.FLASH_CARDS_BACK, flashCardBackIndexes);
        listsByType.put(JNIEngine.eWordListType.POPUP_ARTICLES, popupArticlesIndexes);
        listsByType.put(JNIEngine.eWordListType.INTERACTIVE_INFO, interactiveInfoIndexes);
        listsByType.put(JNIEngine.eWordListType.GRAMMATICTEST, grammarTestIndexes);

        directionIndexes = new HashMap<String, Integer>();
        this.fullSearchIndexes = new HashMap<String, Integer>();

        // Built only after classification. The loops below switch this dictionary between lists
        // and leave it on the last list they visit.
        this.dictionary = new Dictionary(context, this.firstEngine, state != null ? state.cacheRoot : null, this, "first");

        for (Integer index : dictionaryIndexes) {
            // Mixed lists have no single direction and are skipped; if two lists give the same
            // pair string, the later index wins.
            if (!this.dictionary.isMixedList(index)) {
                this.dictionary.setCurrentWordlist(index);
                this.directionIndexes.put(this.dictionary.getCurrentLanguagePair().toString(), index);
            }
        }
        for (Integer index : fullSearchIndexes) {
            if (!this.dictionary.isMixedList(index)) {
                this.dictionary.setCurrentWordlist(index);
                this.fullSearchIndexes.put(this.dictionary.getCurrentLanguagePair().toString(), index);
            }
        }
        for (Integer index : additionalInfoIndexes) {
            this.dictionary.setCurrentWordlist(index);
            // The word count is that of the additional-info list just selected.
            for (int j = 0; j < this.dictionary.getWordCount(); ++j) {
                this.labels.put(j, this.dictionary.getWordText(j));
            }
        }

        // The other four engines are wrapped only now, each with the same optional cache root.
        this.flashCardDictionary = new Dictionary(context, flashCardEngine, state != null ? state.cacheRoot : null, this, "flashcard");
        this.secondDictionary = new Dictionary(context, secondDictionaryEngine, state != null ? state.cacheRoot : null, this, "second");
        this.translationDictionary = new Dictionary(context, translationEngine, state != null ? state.cacheRoot : null, this, "translation");
        this.searchDictionary = new Dictionary(context, searchEngine, state != null ? state.cacheRoot : null, this, "search");

    }

    /**
     * Closes each download's engine unless it is shared or absent, then empties the set, so a
     * second call does nothing.
     */
    public final void releasePendingDownloads() {
        for (WordPicker task : this.pendingDownloads) {
            if ((task.engine != null) && !task.shared) {
                task.engine.close();
            }
        }
        this.pendingDownloads.clear();
    }

    /**
     * Closes engine holders first, then refreshes each dictionary's views and closes caches. It
     * then releases lookup bases and clears their map, and releases pending downloads last.
     */
    public void close() {
        this.closeEngineHolders();
        if (this.dictionary != null) {
            this.dictionary.refreshViews();
        }
        if (this.secondDictionary != null) {
            this.secondDictionary.refreshViews();
        }
        if (this.translationDictionary != null) {
            this.translationDictionary.refreshViews();
        }
        if (this.searchDictionary != null) {
            this.searchDictionary.refreshViews();
        }
        if (this.flashCardDictionary != null) {
            this.flashCardDictionary.refreshViews();
        }
        if (this.state != null) {
            this.state.closeCaches();
        }
        if (this.dictionaryGroup != null) {
            for (DictionaryLookup dictionary : this.dictionaryGroup.dictionaries.values()) {
                dictionary.release();
            }
            this.dictionaryGroup.dictionaries.clear();
        }
        if (this.dictionarySet != null) {
            for (Dictionary dictionary : this.dictionarySet.dictionaries.values()) {
                dictionary.refreshViews();
            }
        }
        this.releasePendingDownloads();
    }

    public final void closeEngineHolders() {
        // Closes the engine of every holder but leaves the entries in the map.
        if (this.engineHolders != null) {
            for (String key : this.engineHolders.keySet()) {
                DictionaryImageSource holder = this.engineHolders.get(key);
                if (holder != null) {
                    holder.engine.close();
                }
            }
        }
    }

    public Dictionary getDefaultDictionary() {
        // The brand's default type must be one of the keys filled in the constructor; when its
        // list is empty, DICTIONARY lists are used. Returns the main dictionary switched to the
        // first such list, or null when both lists are empty.
        List<Integer> indexes = this.listsByType.get(BrandSpecs.getInstance().getDefaultListType());
        if (indexes.isEmpty()) {
            indexes = this.listsByType.get(JNIEngine.eWordListType.DICTIONARY);
        }
        return indexes.isEmpty() ? null : this.dictionary.setCurrentWordlist(indexes.get(0));
    }

    public Integer findDirectionIndex(int key) {
        // Returns the first direction, in hash-map order, whose source language id equals key,
        // else -1. The source is read from the first two characters of a 5-character key or the
        // first four of an 8- or 9-character key, e.g. "aaaa-bbbb" reads "aaaa".
        for (String pair : this.directionIndexes.keySet()) {
            Language from = null;
            if (pair.length() == 5) {
                from = Language.fromCode(pair.substring(0, 2));
                Language.fromCode(pair.substring(3, 5));
            } else if (pair.length() == 8) {
                from = Language.fromLongCode(pair.substring(0, 4));
                Language.fromLongCode(pair.substring(4, 8));
            } else if (pair.length() == 9) {
                from = Language.fromLongCode(pair.substring(0, 4));
                Language.fromLongCode(pair.substring(5, 9));
            }

            if (from.id == key) {
                return this.directionIndexes.get(pair);
            }
        }
        return -1;
    }

    /**
     * index of a direction list, else of a full-text search list
     */

    public Integer lookupIndex(WordPair pair) {
        // Prefers the direction map when both maps contain the pair; returns null when neither
        // does.
        HashMap<String, Integer> source = this.directionIndexes.containsKey(pair.toString()) ? this.directionIndexes : this.fullSearchIndexes;
        return source.get(pair.toString());
    }

    public List<Integer> getListIndexes(JNIEngine.eWordListType type) {
        return this.listsByType.get(type);
    }

    public void startPendingDownloads(Context context) {
        // Earlier downloads are released first, so their engines are closed before the set is
        // refilled.
        this.releasePendingDownloads();

        List<String> names = AppUtils.getDictionaryProductNames(LaunchApplication.getCurrentProduct(), this.dictionary);

        for (String name : names) {
            ComponentItem item = Product2.findGame(LaunchApplication.getCurrentProduct(), name);
            // Only components that the current product contains and reports as available are
            // opened.
            if ((item != null) && AppUtils.isComponentAvailable(LaunchApplication.getCurrentProduct(), item)) {
                this.pendingDownloads.add(new WordPicker(name, context, false));
            }
        }

    }

    /**
     * The group is shared by all five dictionaries, and close releases its lookups.
     */
    public void setGroup(DictionaryCache group) {
        this.dictionaryGroup = group;

        this.dictionary.setDictionaryInfo(group);
        this.secondDictionary.setDictionaryInfo(group);
        this.translationDictionary.setDictionaryInfo(group);
        this.searchDictionary.setDictionaryInfo(group);
        this.flashCardDictionary.setDictionaryInfo(group);
    }

    /**
     * first dictionary list of the language of the extra base with the given id, else -1
     */
    public int getListIdByDictId(int dictId) {
        if (this.dictionaryGroup != null) {
            for (DictionaryLookup lookup : this.dictionaryGroup.dictionaries.values()) {
                // Both the stored id and the language id are byte-reversed before use; the first
                // matching lookup, in map order, decides the result.
                if (DictionaryUtils.reverseBytes(lookup.dictId) == dictId) {
                    List<Integer> indexes = this.getIndexesByKey(DictionaryUtils.reverseBytes(lookup.language.id));
                    return indexes.isEmpty() ? -1 : indexes.get(0);
                }
            }
        }
        return -1;
    }

    public List<Integer> getIndexesByKey(int key) {
        // Returns the stored live list, or an immutable empty list for an unknown key.
        return this.indexesByKey.containsKey(key) ? this.indexesByKey.get(key) : Collections.<Integer>emptyList();
    }

    public boolean containsIndex(int index) {
        // True only for main dictionary and catalog lists.
        return this.getDictionaryIndexes().contains(index) || this.getCatalogIndexes().contains(index);
    }

    public List<Integer> getAdditionalInfoIndexes() {
        return this.listsByType.get(JNIEngine.eWordListType.ADDITIONAL_INFO);
    }

    public List<Integer> getArticlesHideInfoIndexes() {
        return this.listsByType.get(JNIEngine.eWordListType.ARTICLES_HIDE_INFO);
    }

    public List<Integer> getCatalogIndexes() {
        return this.listsByType.get(JNIEngine.eWordListType.CATALOG);
    }

    public List<Integer> getDictionaryIndexes() {
        return this.listsByType.get(JNIEngine.eWordListType.DICTIONARY);
    }

    /**
     * first dictionary list, else first catalog list, else 0
     */

    public int getFirstIndex() {
        // E.g. no dictionary lists and catalog lists [4, 7] give 4.
        return this.getDictionaryIndexes().isEmpty() ? this.getCatalogIndexes().isEmpty() ? 0 : this.getCatalogIndexes().get(0) : this.getDictionaryIndexes().get(0);
    }

    public List<Integer> getFlashCardBackIndexes() {
        return this.listsByType.get(JNIEngine.eWordListType.FLASH_CARDS_BACK);
    }

    public List<Integer> getFlashCardFrontIndexes() {
        return this.listsByType.get(JNIEngine.eWordListType.FLASH_CARDS_FRONT);
    }

    public List<Integer> getFullSearchIndexes() {
        return this.listsByType.get(JNIEngine.eWordListType.FULL_SEARCH_TEXT);
    }

    public List<Integer> getGrammarTestIndexes() {
        return this.listsByType.get(JNIEngine.eWordListType.GRAMMATICTEST);
    }

    public List<Integer> getMorphologyArticleIndexes() {
        return this.listsByType.get(JNIEngine.eWordListType.MORPHOLOGY_ARTICLES);
    }

    public boolean hasDictionaries() {
        return !this.getDictionaryIndexes().isEmpty();
    }

    public boolean hasFlashCards() {
        // Requires both front and back lists.
        return !this.getFlashCardFrontIndexes().isEmpty() && !this.getFlashCardBackIndexes().isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(WordListRegistry.class.getSimpleName());
        sb.append(" Lists: <TYPE>: <INDEXES>; ");
        // Types without lists are skipped, e.g. "DICTIONARY: 0, 2; ". Then a newline follows, and
        // each direction is written as "#index pair; ".
        for (JNIEngine.eWordListType key : this.listsByType.keySet()) {
            if (this.listsByType.get(key).isEmpty()) {
                continue;
            }
            sb.append(key);
            sb.append(": ");
            sb.append(TextFormat.join(this.listsByType.get(key), ", "));
            sb.append("; ");
        }
        sb.append("\n");
        sb.append("Directions of DICTIONARY lists: ");
        for (String pair : this.directionIndexes.keySet()) {
            sb.append("#");
            sb.append(this.directionIndexes.get(pair));
            sb.append(" ");
            sb.append(pair);
            sb.append("; ");
        }
        return sb.toString();
    }
}
