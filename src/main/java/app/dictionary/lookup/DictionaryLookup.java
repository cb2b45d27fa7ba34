/*
 * Finds a word in the current dictionary or, failing that, in another installed product, and
 * records where it was found in a LookupResult. The current dictionary is tried in its active
 * wordlist, then in the opposite direction. Only when both miss does the code open each other
 * catalog product's word base in turn, search it, and close it again. A separate instance method
 * fills a word item with fixed display flags and either resets the session or reports an
 * unregistered state through the held service.
 */
package app.dictionary.lookup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import app.catalog.LicenseInfo;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.util.DictionaryUtils;
import app.dictionary.DictionaryLoader;
import app.dictionary.SearchEngine;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.remote.OpenDictionaryAPIService;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.Serializable;

public class DictionaryLookup {
    public final OpenDictionaryAPIService service;

    /**
     * Holds the outcome of a lookup. found is true only for a match in the current wordlist. A
     * match elsewhere leaves found false and sets dictionaryName and dictionaryIndex instead. item
     * is transient, so it is dropped when the result is serialized.
     */
    public static class LookupResult implements Serializable {
        public transient WordItem item = null;
        public String word = null;
        public boolean found = false;
        public String dictionaryName = null;
        public int dictionaryIndex;
    }

    /**
     * Returns null when the word base fails to open or throws, so callers must check. The demo
     * edition selects the demo dictionary item. The search engine's cache root is passed only when
     * a search engine is given.
     */
    public static Dictionary createRemoteDictionary(Context context, Product2 dictionary, SearchEngine searchEngine) {
        LicenseInfo licenseInfo = LicenseInfo.fromProduct(dictionary);
        JNIEngine engine = new JNIEngine();
        try {
            boolean isDemo = licenseInfo.edition == LaunchApplication.OpenMode.DEMO;
            if (!DictionaryLoader.openWordBase(context, licenseInfo.key, engine, dictionary.getDictionaryItem(isDemo))) {
                engine = null;
            }
        } catch (Exception e) {
            engine = null;
        }
        return engine == null ? null : new Dictionary(context, engine, searchEngine != null ? searchEngine.cacheRoot : null, null, "remote");
    }

    public static LookupResult lookupWord(Context context, Dictionary dictionary, String word) {
        LookupResult result = new LookupResult();
        result.word = word;
        WordItem wordItem = dictionary.getWordItem(word, -1, true);
        if (isWordAvailable(dictionary, wordItem)) {
            result.found = true;
            result.item = wordItem;
            result.word = wordItem.getWord();
        } else {
            // Saves the active wordlist so it can be restored after trying the opposite direction.
            int dir = dictionary.getCurrentWordlist();
            if (dictionary.switchCurrentDirection()) {
                wordItem = dictionary.getWordItem(word, -1, true);
                if (isWordAvailable(dictionary, wordItem)) {
                    result.dictionaryName = LaunchApplication.getCurrentProduct().key;
                    result.dictionaryIndex = dictionary.getCurrentWordlist();
                    // A match in the opposite direction still counts as not found. It is reported
                    // through the product key and wordlist index instead.
                    result.found = false;
                    result.item = wordItem;
                    result.word = wordItem.getWord();
                }
                // Restores the saved wordlist first. The following check may then move the
                // dictionary to the matching wordlist, but only for an Activity whose intent has
                // no extras or lacks the "not_widget_feature" key.
                dictionary.setCurrentWordlist(dir);
                if (context instanceof Activity) {
                    Intent intent = ((Activity) context).getIntent();
                    if (result.dictionaryName != null && (intent.getExtras() == null || !intent.getExtras().containsKey("not_widget_feature"))) {
                        dictionary.setCurrentWordlist(result.dictionaryIndex);
                    }
                }
            }
        }
        // Other products are searched only when neither direction of the current dictionary
        // matched.
        if (!result.found && result.dictionaryName == null) {
            for (Product2 dictionary2 : Catalog.getProductsOfType()) {
                if (!dictionary2.equals(LaunchApplication.getCurrentProduct())) {
                    SearchEngine searchEngine;
                    int j;
                    if (DictionaryLoader.hasMatchingEngine(dictionary2)) {
                        searchEngine = new SearchEngine(context, dictionary2);
                        // The search engine is created disabled. Its presence still decides the
                        // third argument of getWordItem below.
                        searchEngine.enabled = false;
                    } else {
                        searchEngine = null;
                    }
                    Dictionary dic = createRemoteDictionary(context, dictionary2, searchEngine);
                    if (dic != null) {
                        int count = dic.getWordListInfoCount();
                        // count works as a "no match" marker. For example, with count 3,
                        // dictionaryPos stays 3 unless a match sets it to 0, 1 or 2.
                        int dictionaryPos = count;
                        WordItem wordItem2;
                        // Stops at the first wordlist of type DICTIONARY. If there is none, j ends
                        // equal to count and the product is skipped.
                        for (j = 0; j < count; j++) {
                            if (dic.getWordListInfo(j).getType() == JNIEngine.eWordListType.DICTIONARY) {
                                break;
                            }
                        }
                        if (j < count) {
                            dic.setCurrentWordlist(j);
                            wordItem2 = dic.getWordItem(word, -1, searchEngine != null);
                            if (!isWordAvailable(dic, wordItem2)) {
                                if (dic.switchCurrentDirection()) {
                                    wordItem2 = dic.getWordItem(word, -1, searchEngine != null);
                                    if (isWordAvailable(dic, wordItem2)) {
                                        dictionaryPos = dic.getCurrentWordlist();
                                    }
                                }
                            } else {
                                dictionaryPos = j;
                            }
                        }
                        // The engine and any search caches are released before deciding on a
                        // match, so every opened product is closed on both paths.
                        dic.refreshViews();
                        dic.getEngine().close();
                        if (searchEngine != null) {
                            searchEngine.closeCaches();
                        }
                        if (dictionaryPos < count) {
                            result.dictionaryName = dictionary2.key;
                            result.dictionaryIndex = dictionaryPos;
                            // Returns at the first product that matches, so the catalog order
                            // decides which product is reported.
                            return result;
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A word counts as available only when the item is valid, the item belongs to the dictionary,
     * and the dictionary has a translation at its index.
     */
    public static boolean isWordAvailable(Dictionary dictionary, WordItem wordItem) {
        if (WordItem.isValid(wordItem)) {
            wordItem.getWord();
            return DictionaryUtils.isWordInDictionary(dictionary, wordItem) && dictionary.hasTranslation(wordItem.getIndex());
        }
        return false;
    }

    /**
     * Throws IllegalArgumentException for a null word item or mode. The item's index is set to -1
     * before it is shown and passed to translateWord. If the session is not initialized,
     * afterClose runs and the session's translation and result builder are cleared. Otherwise a
     * state error is sent through the service.
     */
    public final void sendRegistrationError(Message message, Dictionary dictionary, DictionarySession session,
                                     WordItem wordItem, String mode, Runnable afterClose) {
        if (wordItem == null) throw new IllegalArgumentException("\"word\" param must not be null");
        if (mode == null) throw new IllegalArgumentException("\"mode\" param must not be null");
        wordItem.setReversed(false);
        wordItem.setMarked(true);
        wordItem.withLoaded(false);
        wordItem.setIndex(-1);
        wordItem.setVisible(false);
        wordItem.setEnabled(false);
        wordItem.getFormatting().enabled = false;
        wordItem.phrase = true;
        wordItem.setExpanded(true);
        wordItem.setSelected(true);
        session.showWord(wordItem);
        dictionary.translateWord(wordItem.getIndex());
        if (!session.initialized) {
            afterClose.run();
            session.engine.clearTranslation();
            session.resultBuilder.reset();
            session.initialized = false;
        } else {
            service.sendStateError(message, "The application is not registered");
        }
    }

    /**
     * Stores the service used by sendRegistrationError to report the unregistered state.
     */
    public DictionaryLookup(OpenDictionaryAPIService service) {
        this.service = service;
    }
}
