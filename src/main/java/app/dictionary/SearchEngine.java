/*
 * Opens up to three native lexeme indexes stored inside the app package and offers static helpers
 * for search queries. The constructor collects the product's component items for each type the
 * brand lists and opens the first three in the cache slots root, root.previous and root.next,
 * marking each slot loaded only when its index opened. buildResult turns a list of matched word
 * records into a SearchResult, deciding which matches are enabled and which dictionary index to
 * show. The cache-ready checks depend on PreferencesStore when enabled is true and always pass
 * otherwise.
 */
package app.dictionary;

import android.content.Context;
import android.text.TextUtils;

import app.dictionary.core.DataException;
import app.dictionary.core.IndexException;
import app.dictionary.morphology.lexicon.LexemeInfo;
import app.dictionary.ui2.BrandSpecs;
import app.wordlist2.WordRecord;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.util.AppUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.jni.engine.Native;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchEngine {
    /**
     * Sentence breaks lack the space and hyphen that word breaks have, so "ice cream" contains a
     * break only under the word-break set.
     */
    public static final char[] sentenceBreaks = "\n.\\|/[];:,".toCharArray();
    public static final char[] wordBreaks = "\n -.\\|/[];:,".toCharArray();
    public final CacheSlot cacheRoot;
    public boolean enabled;

    public SearchEngine(Context context, Product2 product) {
        this.enabled = true;
        // Builds three linked slots: the inner slot becomes root.previous and root creates a fresh
        // root.next.
        this.cacheRoot = this.new CacheSlot(new CacheSlot());
        String path = AppUtils.getApkPath(context);
        List items = new ArrayList();
        Iterator iterator = BrandSpecs.getInstance().getComponentTypes().iterator();
        while (iterator.hasNext()) {
            ComponentItem.ComponentType componentType = (ComponentItem.ComponentType) iterator.next();
            items.addAll(product.getItemsOfType(componentType));
        }
        // Items are matched to slots by position; with fewer than three items the remaining slots
        // stay untouched.
        CacheSlot[] slots = new CacheSlot[]{this.cacheRoot, this.cacheRoot.previous, this.cacheRoot.next};
        for (int i = 0; (i < slots.length) && (i < items.size()); ++i) {
            ComponentItem item = (ComponentItem) items.get(i);
            CacheSlot slot = slots[i];
            String productId = item.productId;
            long offset = ComponentItem.assetStartOffset(context, item);
            long length = ComponentItem.assetLength(context, item);
            slot.loaded = false;
            // A slot is opened only with a product id and a known asset offset; otherwise its
            // cache is dropped to null.
            if ((!TextUtils.isEmpty(productId)) && (offset != -1L)) {
                try {
                    LexemeInfo info = slot.cache;
                    if (info.engine == null) {
                        info.engine = new Native();
                    }
                    // A non-zero return from open raises IndexException before loaded is set, so
                    // such a slot stays not loaded.
                    if (info.engine.open(path, offset, length) != 0) {
                        throw new IndexException(516);
                    }
                    slot.loaded = true;
                } catch (DataException exception) {
                    exception.printStackTrace();
                }
            } else {
                slot.cache = null;
            }
        }
    }

    /**
     * Releases each slot cache that is present, only when isCacheReady is true.
     */
    public void closeCaches() {
        if (isCacheReady()) {
            if (this.cacheRoot.cache != null) this.cacheRoot.cache.release();
            if (this.cacheRoot.previous != null && this.cacheRoot.previous.cache != null) this.cacheRoot.previous.cache.release();
            if (this.cacheRoot.next != null && this.cacheRoot.next.cache != null) {
                this.cacheRoot.next.cache.release();
            }
        }
    }

    public static boolean isCacheUsable(SearchEngine engine) {
        // When disabled, the cache counts as usable without consulting PreferencesStore.
        return engine.enabled ? PreferencesStore.isLoaded() : true;
    }

    public final boolean isCacheReady() {
        return this.enabled ? PreferencesStore.ready : true;
    }

    public static boolean isCacheReadyFor(SearchEngine engine) {
        return engine.isCacheReady();
    }

    public static boolean containsBreak(String s) {
        char[] hyphens = BrandSpecs.getInstance().usesSentenceBreaks() ? sentenceBreaks : wordBreaks;
        for (char hyphen : hyphens) if (s.indexOf(hyphen) != -1) return true;
        return false;
    }

    /**
     * Returns null for no matches. exact stays true only if every match equals the query ignoring
     * case and outer spaces; differs becomes true if any name differs case-sensitively from the
     * first. Example: query "Run" with matches "run" and "running" gives exact false, differs
     * true, "run" disabled, and result.index set to the index of "running" if found.
     */
    public static SearchResult buildResult(String query, Dictionary dictionary, WordRecord matches[], boolean includeMorphoTips) {
        if (matches == null || matches.length == 0) return null;
        SearchResult result = new SearchResult(query, dictionary.findNearestIndex(query, true), dictionary.containsWord(query));
        result.exact = true;
        for (int i = 0; i < matches.length; ++i) {
            int index = -1;
            boolean exact = query.toLowerCase().trim().compareTo(matches[i].name.toLowerCase().trim()) == 0;
            result.exact &= exact;
            result.differs |= matches[0].name.compareTo(matches[i].name) != 0;
            int idx = dictionary.findWordIndex(matches[i].name);
            // Synonym variants are tried only when the word exists and the dictionary has a real
            // variant at index 3; the first variant found replaces the index and ends both loops.
            if (idx != -1 && dictionary.getRealVariantIndex(3) != -1) {
                for (String tag : matches[i].tags) {
                    List<String> synonyms = BrandSpecs.getInstance().getSynonyms(tag);
                    if (synonyms != null) {
                        for (String synonym : synonyms) {
                            int variant = dictionary.matchWithVariants(matches[i].name, synonym, true);
                            if (variant != -1) {
                                idx = variant;
                                // index is set to 0 only as a signal to leave the tag loop too.
                                index = 0;
                                break;
                            }
                        }
                        if (index == 0) break;
                    }
                }
            }
            // An exact match is never enabled, and neither is a word the dictionary lacks.
            matches[i].enabled = !exact && idx != -1;
            // result.index takes the index of the first enabled match only.
            if (matches[i].enabled && result.index == -1) result.index = idx;
        }
        result.matches = matches;
        // Morphology tips are added only when asked for and when the brand uses sentence breaks.
        if (includeMorphoTips && BrandSpecs.getInstance().usesSentenceBreaks()) {
            int[] tips = dictionary.getMorphoTips(query);
            if (tips != null) {
                result.wordItems = new WordItem[tips.length];
                for (int i = 0; i < tips.length; ++i) {
                    result.wordItems[i] = dictionary.getWordItem(null, tips[i], false);
                }
            }
        }
        return result;
    }

    // lexeme cache
    public class CacheSlot {
        public LexemeInfo cache = new LexemeInfo();
        public boolean loaded;
        public CacheSlot next;
        public CacheSlot previous;

        public CacheSlot() {
        }

        public SearchEngine getEngine() {
            return SearchEngine.this;
        }

        /**
         * Links the new slot after the precedent and gives it a fresh next slot; the precedent's
         * next stays null.
         */
        public CacheSlot(CacheSlot precedent) {
            this.previous = precedent;
            precedent.previous = this;
            this.next = new CacheSlot();
        }
    }
}
