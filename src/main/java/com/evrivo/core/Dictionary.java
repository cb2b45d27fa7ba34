/*
 * Wraps an opened native dictionary engine and gives serialized access to it: most methods take
 * the engine's monitor before calling its native layer, so list switches, catalog descents and
 * queries from different threads don't interleave. The engine keeps one mutable cursor (current
 * word list, catalog path, current word). Many methods save that cursor with getCurrentWordlist
 * and getCurrentPath, move it, read items, then restore it with setCurrentWordlist, resetCatalog
 * and setCatalogPath in that order. Searches record the result lists they create in customLists,
 * and resetSearch removes them again. createWordItem is the central builder that gathers variants,
 * media indexes, paths and languages for one article into a WordItem.
 */
package com.evrivo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;

import app.trainer.sync.model.ArticleRef;
import app.util.DictionaryUtils;
import app.util.TextFormat;
import app.article.block.FlashCardLinkBlock;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.core.ContentSource;
import app.dictionary.AsyncTaskQueue;
import app.dictionary.DictionaryTask;
import app.dictionary.ImageSource;
import app.dictionary.IndexComparator;
import app.dictionary.Language;
import app.dictionary.ListSnapshot;
import app.dictionary.DictionaryController;
import app.dictionary.SearchEngine;
import app.dictionary.SearchResult;
import app.dictionary.WordListRegistry;
import app.dictionary.WordPair;
import app.folder.WordEntry;
import app.dictionary.view.CursorWordAdapter;
import app.dictionary.engine.list.EngineWordList;
import app.dictionary.morphology.lexicon.LexemeInfo;
import app.wordlist.WordListInfo;
import app.dictionary.engine.info.DictionaryInfo;
import app.lookup.DictionaryCache;
import app.lookup.DictionaryLookup;
import app.wordlist2.WordRecord;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;
import com.larvalabs.svgandroid.SVGParseException;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.jni.engine.TMetadataExtKey;
import com.evrivo.jni.engine.Native;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * The dictionary content.
 *
 * Gives synchronized access to the word lists, words and searches of an opened {@link JNIEngine}.
 */
public class Dictionary {

    /**
     * Guarded by this object's monitor rather than the engine's, because setDictionaryInfo and the
     * lookup getters are synchronized methods. When it is null, every lookup getter returns null.
     */
    public DictionaryCache dictionaryInfo;

    /**
     * Filled lazily by getStyleInfos on the first request and kept afterwards; null means the
     * styles have not been loaded yet.
     */
    public ArrayList<SldStyleInfo> styleInfos;

    /**
     * Chooses the comparison findWordIndex uses to check that the found word matches the query:
     * compareCaseSensitive when true, compareIgnoreCase otherwise. Set through setCaseSensitive.
     */
    public boolean caseSensitive;

    /**
     * Created lazily by getImageStreams as an ImageStreamSource that serves word pictures from the
     * engine.
     */
    public ImageSource imageStreams;

    /**
     * View refresh queue, created on the first enqueueTask call. refreshViews shuts it down but
     * leaves the field set.
     */
    public AsyncTaskQueue observer;

    /**
     * Indexes of result lists the engine created for searches. uncoverHierarchy, getSubWordsCount
     * and checkSubwordsState return -1 unless the current list is in this set, and resetSearch
     * asks the engine to remove each entry before clearing it. The TreeSet keeps entries unique
     * and in ascending order.
     */
    public final Set<Integer> customLists = new TreeSet<>();

    /**
     * Cached variants-to-real variants matching
     */
    public Pair<Integer, SparseIntArray> variantCache = new Pair<>(-1, null);

    /**
     * refreshViews casts each listener to CursorWordAdapter before closing and notifying it, so
     * only adapters of that type may be registered.
     */
    public final HashSet<OnChangeListener> listeners = new HashSet<>();

    /**
     * Memoized answer of hasReversePair; null until the first call computes it.
     */
    public Boolean reversePairCache = null;

    /**
     * Taken from BrandSpecs when the object is built. createWordItem runs the variant-9 string
     * through it, and uses the raw string when it is null.
     */
    public final StringFormatter stringFormatter = BrandSpecs.getInstance().getStringFormatter();

    /**
     * Passed to the engine when getPicture decodes a word bitmap.
     */
    public Context context;

    /**
     * Serves both as the native handle and as the lock: every synchronized(engine) block
     * serializes access to the engine's shared cursor state.
     */
    public final JNIEngine engine;

    /**
     * Head of the morphology slot chain. getContentSourceSlot returns this slot, its previous slot
     * or its next slot, depending on which language matches the current list and on the brand's
     * preference.
     */
    public final SearchEngine.CacheSlot languagePair;

    /**
     * Registry of list roles such as flash card fronts and backs, additional info lists,
     * dictionary lists and catalog lists. selectDirection, resolveFlashCards, buildFlashCards,
     * findNeighbourItem and createWordItem choose lists through it.
     */
    public final WordListRegistry manager;

    /**
     * Read once in the constructor, after the registration mode is set, and stamped on every item
     * createWordItem builds.
     */
    public final int dictId;

    /**
     * The "major.minor" string read once in the constructor and copied into each created WordItem.
     */
    public final String version;

    public final String dictName;

    public boolean hasTranslation(int articleId) {
        // Like the other thin wrappers in this class, it passes engine.getId() as the first native
        // argument while holding the engine lock.
        synchronized (engine) {
            return engine.nativeEngine.hasTranslation(engine.getId(), articleId);
        }
    }

    public boolean isListSorted(int listIndex) {
        synchronized (engine) {
            return engine.nativeEngine.isListSorted(engine.getId(), listIndex);
        }
    }

    public boolean isMixedList(int listIndex) {
        synchronized (engine) {
            return engine.nativeEngine.isMixedList(engine.getId(), listIndex);
        }
    }

    public String getVersionString() {
        synchronized (engine) {
            // Two separate native calls are joined with a dot; for example, major 3 and minor 12
            // give "3.12", and no padding is added.
            int major = engine.nativeEngine.getDictionaryMajorVersion(engine.getId());
            return major + "." + engine.nativeEngine.getDictionaryMinorVersion(engine.getId());
        }
    }

    public Dictionary setCatalog(int articleId) {
        synchronized (engine) {
            // Descends one catalog level into the element with this index. It returns this so
            // calls can be chained, as in setCurrentWordlist(...).resetCatalog().
            engine.nativeEngine.setCatalog(engine.getId(), articleId);
            return this;
        }
    }

    public boolean isSameLanguagePair() {
        // True when the current list's source and target languages are equal by WordPair element
        // equals.
        WordPair lp = getLanguagePair(getCurrentWordlist());
        return lp.first.equals(lp.second);
    }

    /**
     * Moves the engine back to the top level of the current list.
     */
    public Dictionary resetCatalog() {
        synchronized (engine) {
            // Passing -1 to the engine's setCatalog is how this class returns to the list's top
            // level before it replays a saved path.
            engine.setCatalog(-1);
            return this;
        }
    }

    public void resetSearch() {
        synchronized (engine) {
            // The native search is reset first. Each recorded result list is then removed, and the
            // variant cache is reset, so variant indexes are fetched afresh for whatever list is
            // current next.
            engine.nativeEngine.resetSearch(engine.getId());
            for (Integer list : customLists) {
                int listIndex = list;
                engine.nativeEngine.removeCustomList(engine.getId(), listIndex);
            }
            customLists.clear();
            variantCache = new Pair<>(-1, null);
        }
    }

    public boolean switchCurrentDirection() {
        synchronized (engine) {
            return engine.nativeEngine.switchCurrentDirection(engine.getId());
        }
    }

    public int uncoverHierarchy(int articleId) {
        synchronized (engine) {
            // The hierarchy can be uncovered only inside a result list this object created;
            // otherwise -1 is returned without calling the engine.
            int index = engine.getCurrentWordList();
            if (!customLists.contains(index)) {
                return -1;
            }
            return engine.nativeEngine.uncoverHierarchy(engine.getId(), index, articleId);
        }
    }

    public final int advancedHeadwordSearch(String query, int flags) {
        synchronized (engine) {
            // The morphology engine of the matching slot may be null. The result counts as a new
            // custom list only when it is a valid list index (0 ≤ ret < list count); negative
            // codes pass through unchanged.
            Native morphology = getNativeMorphology();
            int ret = engine.nativeEngine.advancedHeadwordSearch(engine.getId(), query, flags, morphology);
            if (ret >= 0 && ret < engine.getNumberOfList()) {
                customLists.add(ret);
            }
            return ret;
        }
    }

    public void refreshViews() {
        // Reads the observer and engine fields into locals so each null check and the use that
        // follows it see the same object.
        AsyncTaskQueue observer = this.observer;
        if (observer != null) {
            // Cleaning view refresh queue.
            AsyncTaskQueue.shutdown(observer);
        }
        JNIEngine engine = this.engine;
        if (engine != null) {
            synchronized (engine) {
                this.engine.clearTranslation();
                // Iterates over a copy so that close or notifyDataSetChanged can add or remove
                // listeners without changing the set mid-loop.
                ArrayList<OnChangeListener> currentListeners = new ArrayList<>();
                currentListeners.addAll(listeners);
                for (OnChangeListener listener : currentListeners) {
                    CursorWordAdapter adapter = (CursorWordAdapter) listener;
                    adapter.close();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public int createCustomList() {
        synchronized (engine) {
            int ret = engine.nativeEngine.createCustomList(engine.getId());
            // A result is recorded only when it lies in [0, list count); any other value is logged
            // and still returned to the caller.
            if (ret >= 0 && ret < getWordListInfoCount()) {
                customLists.add(ret);
            } else {
                Log.e("shdd", "createCustomList return error: " + ret);
            }
            return ret;
        }
    }

    public String getArticlesJavaScript() {
        synchronized (engine) {
            return engine.nativeEngine.getArticlesJavaScript(engine.getId());
        }
    }

    public final int getCurrentGlobalIndex() {
        synchronized (engine) {
            return engine.nativeEngine.getCurrentGlobalIndex(engine.getId());
        }
    }

    public LinkedList<Integer> getCurrentPath() {
        synchronized (engine) {
            return engine.nativeEngine.getCurrentPath(engine.getId());
        }
    }

    public byte[] getHistoryElementRaw(int index) {
        synchronized (engine) {
            return engine.nativeEngine.getHistoryElementRaw(engine.getId(), index);
        }
    }

    public int getCurrentIndex() {
        synchronized (engine) {
            return engine.nativeEngine.getCurrentIndex(engine.getId());
        }
    }

    /** Goes back to the first word of the current list. */
    public void resetCurrentIndex() {
        synchronized (engine) {
            // Jumps to global index 0 of whichever list is current.
            engine.nativeEngine.goToByGlobalIndex(engine.getId(), 0, getCurrentWordlist());
        }
    }

    public String getWordByIndex(int index, int type) {
        synchronized (engine) {
            // Turns the caller's variant type into the current list's real variant index through
            // the cache. -1 means the list lacks that type, and the method then returns null
            // without reading.
            int variantIndex = getRealVariantIndex(type);
            if (variantIndex == -1) {
                return null;
            }
            String str = engine.nativeEngine.getWordByIndex(engine.getId(), index, variantIndex);
            if (str != null) {
                // Native strings are trimmed, so a stored " word " comes back as "word".
                str = str.trim();
            }
            return str;
        }
    }

    public int getWordByText(String searchString) {
        synchronized (engine) {
            return engine.nativeEngine.getWordByText(engine.getId(), searchString);
        }
    }

    public int getLocalizationCodeByIndex(int index) {
        synchronized (engine) {
            return engine.nativeEngine.getLocalizationCodeByIndex(engine.getId(), index);
        }
    }

    public final String getMixedLanguages(int listIndex) {
        synchronized (engine) {
            return engine.nativeEngine.getMixedLanguages(engine.getId(), listIndex);
        }
    }

    public int getNumberOfTranslations(int articleId) {
        synchronized (engine) {
            return engine.nativeEngine.getNumberOfTranslations(engine.getId(), articleId);
        }
    }

    public final int getDictionaryId() {
        synchronized (engine) {
            // The native id is byte-reversed once here; toString shows both this value and
            // DictionaryUtils.formatId of it.
            return DictionaryUtils.reverseBytes(engine.nativeEngine.getDictionaryID(engine.getId()));
        }
    }

    /**
     * Index of the word picture.
     */
    public final int getWordPictureIndex(int articleId) {
        synchronized (engine) {
            // The text read is discarded. The call comes before the native query, which asks for
            // the current word's picture index and takes no article argument.
            getWordText(articleId);
            return engine.nativeEngine.getCurrentWordPictureIndex(engine.getId());
        }
    }

    public final int getWordSoundIndex(int articleId) {
        synchronized (engine) {
            // Unlike getWordPictureIndex, returns -1 when the article has no text, before the
            // engine is asked for the current word's sound index.
            if (getWordText(articleId) == null) {
                return -1;
            }
            return engine.nativeEngine.getCurrentWordSoundIndex(engine.getId());
        }
    }

    public int getRealGlobalIndex(int articleId) {
        synchronized (engine) {
            return engine.nativeEngine.getRealGlobalIndex(engine.getId(), articleId);
        }
    }

    public final int getRealListIndex(int articleId) {
        synchronized (engine) {
            return engine.nativeEngine.getRealListIndex(engine.getId(), articleId);
        }
    }

    public int getRealVariantIndex(int variantType) {
        synchronized (engine) {
            // The cache belongs to one list. When the engine's current list differs from the
            // cached key, a fresh map replaces the old one; the (-1, null) value set by the
            // initializer and by resetSearch forces a new map for any list index from 0 up.
            // Example: on list 2, type 3 maps natively to 5 and is stored, so the next call
            // returns 5 from the map, and switching to list 4 drops it.
            int listIndex = engine.getCurrentWordList();
            if (variantCache.first.intValue() != listIndex) {
                variantCache = new Pair<>(listIndex, new SparseIntArray());
            }
            int index;
            // A stored -1 reads the same as an absent key, so types the list lacks are asked from
            // the engine again on every call.
            if (variantCache.second.get(variantType, -1) != -1) {
                index = variantCache.second.get(variantType);
            } else {
                index = engine.nativeEngine.getRealVariantIndexByTypeVariant(engine.getId(), variantType);
                variantCache.second.put(variantType, index);
            }
            return index;
        }
    }

    public synchronized DictionaryLookup getLookupForList(int listIndex) {
        // Synchronized on this, not the engine. It scans the cached lookups and returns the first
        // whose language id equals the list's byte-reversed source code; it returns null when none
        // matches or no cache is set.
        DictionaryCache info = this.dictionaryInfo;
        DictionaryLookup result = null;
        if (info != null) {
            for (DictionaryLookup lookup : this.dictionaryInfo.dictionaries.values()) {
                if (getLanguageCode(listIndex) == lookup.language.id) {
                    result = lookup;
                    break;
                }
            }
            return result;
        }
        return null;
    }

    public final int getSubWordsCount(int articleId) {
        synchronized (engine) {
            int index = engine.getCurrentWordList();
            // Sub-word counts exist only for custom result lists; -1 signals that the current list
            // is not one.
            if (!customLists.contains(index)) {
                return -1;
            }
            return engine.nativeEngine.getSubWordsCount(engine.getId(), index, articleId);
        }
    }

    public int getTotalWordCount(int listIndex) {
        synchronized (engine) {
            return engine.nativeEngine.getTotalWordCount(engine.getId(), listIndex);
        }
    }

    public int getMarketingTotalWordsCount() {
        synchronized (engine) {
            return engine.nativeEngine.getMarketingTotalWordsCount(engine.getId());
        }
    }

    public final Native getNativeMorphology() {
        // Returns null when no loaded slot matches the current list's language or the matching
        // slot has no cache. Search calls accept that null in place of a morphology engine.
        SearchEngine.CacheSlot slot = getContentSourceSlot(false);
        if (slot != null) {
            LexemeInfo cache = slot.cache;
            if (cache != null) {
                return cache.engine;
            }
        }
        return null;
    }

    public int groupSearchResultByHeadwords(int listIndex) {
        synchronized (engine) {
            int ret = engine.nativeEngine.groupSearchResultByHeadwords(engine.getId(), listIndex);
            // Unlike the other search wrappers, only the lower bound is checked: any non-negative
            // result is recorded as a custom list.
            if (ret > -1) {
                customLists.add(ret);
            }
            return ret;
        }
    }

    public int getNumberOfLocalization() {
        synchronized (engine) {
            return engine.nativeEngine.getNumberOfLocalization(engine.getId());
        }
    }

    public int setLocalization(int index) {
        synchronized (engine) {
            return engine.nativeEngine.setLocalizationByIndex(engine.getId(), index);
        }
    }

    public int translateWord(int variantId) {
        synchronized (engine) {
            // Previous translation state is cleared before the engine translates the new variant.
            engine.clearTranslation();
            return engine.nativeEngine.translateWord(engine.getId(), variantId);
        }
    }

    /**
     * Checks that every card links a front list with a back list, swapping sides where needed.
     * Falls back to building the cards anew if any card can't be matched.
     */
    public List<FlashCardLinkBlock> resolveFlashCards(List<FlashCardLinkBlock> cards, WordItem item) {
        // Only the list is copied; the FlashCardLinkBlock objects are the caller's, so side and
        // index corrections made below are visible through the input list too.
        List<FlashCardLinkBlock> result = new ArrayList<>(cards);
        String word = item.getWord();
        boolean hasFlashCards = getManager().hasFlashCards();
        boolean resolved = true;
        // The loop below switches lists as a side effect of its word checks; this saved index is
        // restored after the loop.
        int cur = getCurrentWordlist();
        if (hasFlashCards) {
            for (FlashCardLinkBlock card : result) {
                // A card whose front is already a front list and whose back is already a back list
                // is kept unchanged.
                if (getManager().getFlashCardFrontIndexes().contains(card.frontList)
                        && getManager().getFlashCardBackIndexes().contains(card.backList)) {
                    continue;
                }
                // The front side comes from the card's front when that is a front list. Otherwise
                // it comes from the card's back when the back's list is a front list and its word
                // equals the item's word ignoring case. Example: with list 1 a front list and list
                // 3 a back list, card (front 3/idx 7, back 1/idx 9) becomes (front 1/idx 9, back
                // 3/idx 7).
                int frontList;
                int frontIndex;
                if (getManager().getFlashCardFrontIndexes().contains(card.frontList)) {
                    frontList = card.frontList;
                    frontIndex = card.frontIndex;
                } else if (getManager().getFlashCardFrontIndexes().contains(card.backList)
                        && compareIgnoreCase(setCurrentWordlist(card.backList).getWordText(card.backIndex), word) == 0) {
                    frontList = card.backList;
                    frontIndex = card.backIndex;
                } else {
                    frontList = -1;
                    frontIndex = -1;
                }
                int backList;
                int backIndex;
                // The back side mirrors the front-side rule with the roles of the front and back
                // lists exchanged.
                if (getManager().getFlashCardBackIndexes().contains(card.backList)) {
                    backList = card.backList;
                    backIndex = card.backIndex;
                } else if (getManager().getFlashCardBackIndexes().contains(card.frontList)
                        && compareIgnoreCase(setCurrentWordlist(card.frontList).getWordText(card.frontIndex), word) == 0) {
                    backList = card.frontList;
                    backIndex = card.frontIndex;
                } else {
                    backList = -1;
                    backIndex = -1;
                }
                // The first card that can't be matched on both sides stops the loop. The cleared
                // result then makes the code below rebuild the whole set.
                if (frontList != -1 && backList != -1 && frontIndex != -1 && backIndex != -1) {
                    card.frontList = frontList;
                    card.frontIndex = frontIndex;
                    card.backList = backList;
                    card.backIndex = backIndex;
                } else {
                    resolved = false;
                    break;
                }
            }
        }
        setCurrentWordlist(cur);
        if (!resolved) {
            result.clear();
        }
        // Also reached when the input was empty. buildFlashCards throws IllegalStateException when
        // front and back counts differ; that is logged, and the result stays empty.
        if (result.isEmpty()) {
            try {
                result.addAll(buildFlashCards(item));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Whichever path produced the cards, they are returned in the order given by
        // IndexComparator for this dictionary.
        Collections.sort(result, new IndexComparator(this));
        return result;
    }

    public int doFullTextSearch(String query, int flags) {
        synchronized (engine) {
            return engine.nativeEngine.doFullTextSearch(engine.getId(), query, flags);
        }
    }

    public final Object[] getCurrentWordStylizedVariant(int stylizedIndex) {
        synchronized (engine) {
            // Clears translation state before the engine fetches the stylized variant;
            // createWordItem calls this once for each stylized type.
            engine.clearTranslation();
            return engine.nativeEngine.getCurrentWordStylizedVariant(engine.getId(), stylizedIndex);
        }
    }

    /**
     * Switches to the reverse list when the given language code is not the source language
     * of the manager's first list.
     *
     * @return the current list index.
     */
    public int selectDirection(String languageCode) {
        synchronized (engine) {
            // When the base has no reverse pair, nothing is switched. Otherwise
            // switchToManagerList moves the engine to the manager's first list, and the engine
            // stays there if the code matches its source language. If the code differs, the second
            // dictionary index is chosen when there is more than one dictionary list or more than
            // one catalog list, else list 0.
            if (hasReversePair()
                    && !TextUtils.equals(languageCode, switchToManagerList().getCurrentLanguagePair().first.code)) {
                WordListRegistry registry = manager;
                setCurrentWordlist(registry.getDictionaryIndexes().size() > 1 || registry.getCatalogIndexes().size() > 1
                        ? ((Integer) registry.getDictionaryIndexes().get(1)).intValue() : 0);
            }
            return getCurrentWordlist();
        }
    }

    public int getHierarchyWordCount(WordItem item) {
        synchronized (engine) {
            // Opens the hierarchy item temporarily: switches to its list, replays its parents'
            // path from the top, descends into it, reads the word count at that level, then
            // restores the previous list and path.
            if (!item.isHierarchy()) {
                throw new IllegalArgumentException("WordItem in params should be hierarchy item");
            }
            int cur = getCurrentWordlist();
            LinkedList<Integer> prevPath = getCurrentPath();
            setCurrentWordlist(item.getListIndex());
            resetCatalog();
            setCatalogPath(item.getListIds());
            setCatalog(item.getIndex());
            int count = getWordCount();
            setCurrentWordlist(cur);
            resetCatalog();
            setCatalogPath(prevPath);
            return count;
        }
    }

    public int[] getMorphoTips(String morphoTip) {
        synchronized (engine) {
            int cur = getCurrentWordlist();
            Native morpho = getNativeMorphology();
            // Uses the current list together with the morphology engine of the matching slot,
            // which may be null.
            return engine.nativeEngine.getMorphoTips(engine.getId(), cur, morphoTip, morpho);
        }
    }

    public int getMostSimilarWordByText(String text) {
        synchronized (engine) {
            return engine.nativeEngine.getMostSimilarWordByText(engine.getId(), text);
        }
    }

    public int goToByGlobalIndex(int globalIndex, int listIndex) {
        synchronized (engine) {
            // The native result is returned as is; getItemForEntry uses it as the local index of
            // the word.
            return engine.nativeEngine.goToByGlobalIndex(engine.getId(), globalIndex, listIndex);
        }
    }

    public Object[] getWordFormsInternalMorpho(String text) {
        synchronized (engine) {
            int idx = engine.getCurrentWordList();
            // Passes the list's source language as the accessor returns it, without the byte
            // reversal getLanguageCode applies. Callers read the returned array as (String form,
            // Short flag) pairs.
            WordListInfo info = engine.createListAccessor(idx);
            int group = info.getLanguageFrom();
            return engine.nativeEngine.getWordFormsInternalMorpho(engine.getId(), text, group);
        }
    }

    public LinkedList<Integer> getPathsByGlobalIndex(int globalIndex) {
        synchronized (engine) {
            return engine.nativeEngine.getPathsByGlobalIndex(engine.getId(), globalIndex);
        }
    }

    public boolean switchDirection(String text) {
        synchronized (engine) {
            // The engine picks the list direction from the text; getWordItemForText calls this
            // before looking the word up.
            return engine.nativeEngine.switchDirection(engine.getId(), text);
        }
    }

    public boolean hasHierarchy(int articleId) {
        synchronized (engine) {
            return engine.nativeEngine.hasHierarchy(engine.getId(), articleId);
        }
    }

    public final int collocationsSearch(String query, int flags) {
        synchronized (engine) {
            Native morphology = getNativeMorphology();
            int ret = engine.nativeEngine.collocationsSearch(engine.getId(), query, flags, morphology);
            // Unlike advancedHeadwordSearch, an in-range result records the current list index
            // rather than the returned value.
            if (ret >= 0 && ret < getWordListInfoCount()) {
                customLists.add(getCurrentWordlist());
            } else {
                Log.e("shdd", "collocationsSearch return error: " + ret);
            }
            return ret;
        }
    }

    /**
     * Plays the sound of the given index; its data reaches the controller's sound target.
     */
    public int playSoundByIndex(int index, int param) {
        synchronized (engine) {
            // Delegates to the engine under its lock.
            return engine.playSoundByIndex(index, param);
        }
    }

    /**
     * A character the base does not count as part of a word.
     */
    public boolean isDelimiter(char c) {
        synchronized (engine) {
            // The condition reduces to: whitespace, or any character the engine's tokenizer yields
            // no token for when the character stands alone.
            return !Character.isWhitespace(c) && engine.tokenizeString(String.valueOf(c)).isEmpty()
                    || Character.isWhitespace(c);
        }
    }

    public boolean isSeparator(int index) {
        synchronized (engine) {
            return engine.nativeEngine.isSeparator(engine.getId(), index);
        }
    }

    /**
     * @param list the new list.
     * @return this.
     */
    public Dictionary setCurrentWordlist(int list) {
        synchronized (engine) {
            // Calls the engine only when the list actually changes, so the many restore steps that
            // set the same list cost no native call.
            if (engine.getCurrentWordList() != list) {
                engine.nativeEngine.setCurrentWordlist(engine.getId(), list);
            }
            return this;
        }
    }

    public final void setRegistrationMode(int mode) {
        synchronized (engine) {
            // The constructor calls this with the regSuper ordinal before it reads the dictionary
            // id and version.
            engine.nativeEngine.setRegistrationMode(engine.getId(), mode);
        }
    }

    public JNIEngine.Alphabet getAlphabetTypeByText(String text) {
        synchronized (engine) {
            // The native alphabet code is mapped to the Java enum with fromIndex.
            return JNIEngine.Alphabet.fromIndex(engine.nativeEngine.getAlphabetTypeByText(engine.getId(), text));
        }
    }

    /**
     * Returns the first child of a hierarchy item, keeping the engine state.
     */
    public WordItem resolveHierarchyItem(WordItem parent) {
        synchronized (engine) {
            // The parent's path is replayed from the top of the list that is current, without
            // switching to the parent's own list. The element at local index 0 of the opened level
            // is read with filling, and the list and path are then restored.
            if (!parent.isHierarchy()) {
                throw new IllegalArgumentException("WordItem in params should be hierarchy item");
            }
            int cur = getCurrentWordlist();
            LinkedList<Integer> initialList = getCurrentPath();
            resetCatalog();
            setCatalogPath(parent.getListIds());
            setCatalog(parent.getIndex());
            WordItem result = getWordItem(null, 0, false);
            setCurrentWordlist(cur);
            resetCatalog();
            setCatalogPath(initialList);
            return result;
        }
    }

    /**
     * Looks for the same entry in a list of the other alphabet (e.g. pinyin and hanzi).
     */
    public WordItem findItemInOtherAlphabet(WordItem item) {
        // Not wrapped in one engine lock; each engine call below locks on its own.
        int cur = getCurrentWordlist();
        JNIEngine.Alphabet alphabet = getAlphabetType(item.getRealListId());
        String code = Language.fromId(
                DictionaryUtils.reverseBytes(getWordListInfo(item.getRealListId()).getLanguageFrom())).code;
        // First looks in the alphabet groups for a list in another alphabet of the item's group.
        // For Chinese, Korean and Japanese it falls back to the list of that language's first
        // alphabet. If no list is found, the item is returned unchanged.
        int otherList = getIndexInAlphabetGroup(alphabet);
        if (otherList == -1) {
            List<JNIEngine.Alphabet> alphabets;
            switch (code) {
                case "zh":
                    alphabets = JNIEngine.chineseAlphabets;
                    otherList = getListOffsetForAlphabet(alphabets.get(0));
                    break;
                case "ko":
                    alphabets = JNIEngine.koreanAlphabets;
                    otherList = getListOffsetForAlphabet(alphabets.get(0));
                    break;
                case "ja":
                    alphabets = JNIEngine.japaneseAlphabets;
                    otherList = getListOffsetForAlphabet(alphabets.get(0));
                    break;
                default:
                    break;
            }
        }
        if (otherList == -1) {
            return item;
        }
        if (otherList != item.getRealListId()) {
            // The first lookup finds the item's secondary text by word search (index -1). Each
            // later step reads the element after the previous candidate's global id, and the walk
            // continues while the engine considers the candidate's word equal to that secondary
            // text.
            for (WordItem candidate = setCurrentWordlist(otherList).getWordItem(item.getSecondaryText(), -1, false);
                 candidate != null && engine.compareStrings(candidate.getWord(), item.getSecondaryText()) == 0;
                 candidate = setCurrentWordlist(otherList)
                         .getWordItem(item.getSecondaryText(), candidate.getGlobalId() + 1, false)) {
                // A cross match is required: the candidate's word equals the item's secondary text
                // and its secondary text equals the item's word, both exactly. For example, an
                // item "A"/"B" is replaced by a candidate "B"/"A".
                if (TextUtils.equals(candidate.getWord(), item.getSecondaryText())
                        && TextUtils.equals(candidate.getSecondaryText(), item.getWord())) {
                    item = candidate;
                    break;
                }
            }
        }
        setCurrentWordlist(cur);
        return item;
    }

    public JNIEngine.Span getRealIndexPair(int indexSrc, int indexDst) {
        synchronized (engine) {
            // The native call returns a two-element array, which is wrapped as a Span of its first
            // and second values.
            int[] idxs = engine.nativeEngine.getRealIndexes(engine.getId(), indexSrc, indexDst);
            return new JNIEngine.Span(idxs[0], idxs[1]);
        }
    }

    /**
     * Sort custom search list by variant type.
     */
    public int sortResultByVariantType(int listIdx, int variantType) {
        synchronized (engine) {
            return engine.nativeEngine.sortResultByVariantType(engine.getId(), listIdx, variantType);
        }
    }

    public final int searchByDictionaryForSearchList(String query) {
        synchronized (engine) {
            Native morphology = getNativeMorphology();
            int ret = engine.nativeEngine.searchByDictionaryForSearchList(engine.getId(), query, morphology);
            // Here success is signalled by 0, and the current list, not the return value, is
            // recorded as custom.
            if (ret == 0) {
                customLists.add(getCurrentWordlist());
            }
            return ret;
        }
    }

    public int checkHistoryElementRaw(byte[] raw) {
        synchronized (engine) {
            return engine.nativeEngine.checkHistoryElementRaw(engine.getId(), raw);
        }
    }

    public int doSpellingSearch(String word) {
        synchronized (engine) {
            return engine.nativeEngine.doSpellingSearch(engine.getId(), word);
        }
    }

    public char[] getCurrentAlphabetForList(int listIndex) {
        synchronized (engine) {
            return engine.nativeEngine.getCurrentAlphabetForList(engine.getId(), listIndex);
        }
    }

    public LinkedList<Integer> getPathsByGlobalIndexAndList(int listIndex, int globalIndex) {
        synchronized (engine) {
            return engine.nativeEngine.getPathsByGlobalIndexAndList(engine.getId(), listIndex, globalIndex);
        }
    }

    public byte[] getWordPicture(int pictureIndex, int quality) {
        synchronized (engine) {
            return engine.nativeEngine.getWordPicture(engine.getId(), pictureIndex, quality);
        }
    }

    public int checkSubwordsState(int articleId) {
        synchronized (engine) {
            // Returns -1 when the current list is not custom. Returns 0 when the article has no
            // sub-words, which also covers getSubWordsCount's -1. Only otherwise is the engine
            // asked for the state.
            int listNum = engine.getCurrentWordList();
            if (!customLists.contains(listNum)) {
                return -1;
            }
            if (getSubWordsCount(articleId) <= 0) {
                return 0;
            }
            return engine.nativeEngine.checkSubwordsState(engine.getId(), listNum, articleId);
        }
    }

    public final WordItem createWordItem(String word, int articleId, boolean resolveIndex, boolean fill,
                                         boolean forFTS) {
        // The engine's current list and position at call time decide the item's list index, its
        // global id and its path, so callers move the engine to the article's list first.
        WordItem wordItem = new WordItem();
        JNIEngine.eWordListType contentType = getCurrentListType();
        wordItem.setDictId(dictId);
        wordItem.setVersion(version);
        wordItem.setListIndex(getCurrentWordlist());
        wordItem.withWord(word);
        wordItem.setIndex(articleId);
        // An item counts as a custom-list item only if the current list type is CUSTOM and the
        // list is also recorded in customLists.
        wordItem.setCustomList(contentType == JNIEngine.eWordListType.CUSTOM && isCustomList(wordItem.getListIndex()));
        Language languageSrc = null;
        WordPair mixedPair = null;
        // Index resolution runs only when asked. With internal morphology lists it runs only for a
        // negative index; otherwise the morphology slot search runs, and the index changes only if
        // it was -1.
        if (resolveIndex) {
            if (hasMorphologyForms(null)) {
                if (wordItem.getIndex() < 0) {
                    Object[] o = getWordFormsInternalMorpho(wordItem.getWord());
                    if (o != null) {
                        int length = o.length;
                        // Reads the forms as pairs and tries only those flagged 0, in order. The
                        // first one matchWithVariants finds sets both the index and the word.
                        // Example: for [f0, 0, f1, 1], only f0 is tried.
                        for (int i = 0; i < length / 2; i++) {
                            Object pair0 = o[i * 2];
                            Object pair1 = o[i * 2 + 1];
                            if (pair0 instanceof String && pair1 instanceof Short) {
                                String str = (String) pair0;
                                if ((Short) pair1 == 0) {
                                    int idx = matchWithVariants(str, null, true);
                                    if (idx >= 0) {
                                        wordItem.setIndex(idx);
                                        wordItem.withWord(getWordText(idx));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                try {
                    // searchWordEntry returns null when no morphology slot matches. Any exception
                    // is logged, and the item keeps its original index.
                    wordItem.setDataSource(searchWordEntry(wordItem.getWord(), false, forFTS));
                    if (wordItem.getIndex() == -1 && wordItem.getDataSource() != null
                            && wordItem.getDataSource().index != -1) {
                        wordItem.setIndex(wordItem.getDataSource().index);
                        wordItem.withWord(getWordText(wordItem.getIndex()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each variant string is read by type through getWordByIndex, which returns null for types
        // the current list lacks.
        wordItem.setVerifyText(getWordByIndex(wordItem.getIndex(), 3));
        wordItem.setTranscription(getWordByIndex(wordItem.getIndex(), 4));
        wordItem.setLookupText(getWordByIndex(wordItem.getIndex(), 2));
        wordItem.setSecondaryText(getWordByIndex(wordItem.getIndex(), 1));
        int index = wordItem.getIndex();
        StringFormatter formatter = stringFormatter;
        wordItem.setEtymologyTranslation(formatter == null ? getWordByIndex(index, 9)
                : formatter.format(9, getWordByIndex(index, 9)));
        wordItem.setDefinition(getWordByIndex(wordItem.getIndex(), 6));
        wordItem.setStylizedText(getWordByIndex(wordItem.getIndex(), 11));
        // These two reads also call getWordText for the index before querying the engine's
        // current-word picture and sound indexes.
        wordItem.setPictureIndex(getWordPictureIndex(wordItem.getIndex()));
        wordItem.setSoundIndex(getWordSoundIndex(wordItem.getIndex()));
        wordItem.setHasHierarchy(hasHierarchy(wordItem.getIndex()));
        wordItem.setAudioFile(getWordByIndex(wordItem.getIndex(), 7));
        wordItem.setTranslationCount(getNumberOfTranslations(wordItem.getIndex()));
        wordItem.setLanguageCode(getLanguageCode(wordItem.getListIndex()));
        wordItem.setTranslationPicture(getWordByIndex(wordItem.getIndex(), 15));
        // Type 16 is passed as the variant type; the result is -1 when the list has no such
        // variant.
        wordItem.setNotSortedGlobalIndex(getNotSortedRealGlobalIndex(wordItem.getIndex(), 16));
        // The brand prepares this dictionary before the extra field and stylized variant reads
        // below.
        BrandSpecs.getInstance().prepareDictionary(this);
        // Variant types 17 to 25 fill field slots 0 to 8 (type − 17); findNeighbourItem later
        // reads slot 4, which holds type 21.
        for (int type = 17; type <= 25; type++) {
            wordItem.setField(type - 17, getWordByIndex(wordItem.getIndex(), type));
        }
        HashMap<Integer, Object[]> variants = new HashMap<>();
        // Only stylized types that map to a real variant index of 0 or more are fetched, and each
        // fetch clears the engine's translation state first.
        for (Integer key : BrandSpecs.getInstance().getStylizedVariantTypes()) {
            int rvi = getRealVariantIndex(key.intValue());
            if (rvi >= 0) {
                variants.put(key, getCurrentWordStylizedVariant(rvi));
            }
        }
        wordItem.addTranslations(variants);
        WordListRegistry registry = manager;
        // The item is marked when its list is one of the registry's additional info lists; with no
        // registry it is not marked.
        wordItem.setMarked(registry != null ? registry.getAdditionalInfoIndexes().contains(Integer.valueOf(wordItem.getListIndex())) : false);
        wordItem.setWordListType(contentType);
        LinkedList<Integer> path;
        // For lists that are not REGULAR_SEARCH and items that are not search results, the global
        // id, list and path come from the engine's current state. Otherwise they are mapped from
        // the hit. The path's last element is the item's local index inside its parent, so it is
        // removed; for example, [4, 17] gives index 17 with list ids [4]. An empty or null path
        // falls back to the current path.
        if (contentType != JNIEngine.eWordListType.REGULAR_SEARCH && !wordItem.isSearchResultItem()) {
            wordItem.setGlobalId(getCurrentGlobalIndex());
            wordItem.setRealListId(getCurrentWordlist());
            wordItem.setData(getHistoryElementRaw(wordItem.getGlobalId()));
            path = getCurrentPath();
        } else {
            wordItem.setRealListId(getRealListIndex(wordItem.getIndex()));
            wordItem.setGlobalId(getRealGlobalIndex(wordItem.getIndex()));
            if (BrandSpecs.getInstance().storeHistoryRaw()) {
                wordItem.setData(getHistoryElementRaw(wordItem.getIndex()));
            }
            path = getPathsByGlobalIndexAndList(wordItem.getRealListId(), wordItem.getGlobalId());
            if (path != null && !path.isEmpty()) {
                wordItem.setIndex(path.removeLast().intValue());
            } else {
                path = getCurrentPath();
            }
        }
        wordItem.withAltListId(wordItem.getRealListId());
        wordItem.setListIds(path);
        if (wordItem.isNested()) {
            // Nested items also get a readable path string joined with " / ", with -1 passed as
            // the compare mode.
            wordItem.withPaths(getPathByGlobalIndexAndList(wordItem.getRealListId(), wordItem.getGlobalId(), " / ", -1));
        }
        int dictionaryIndex = wordItem.getRealListId();
        // For mixed lists, the pair starts with the headword's own language, read as variant 6 of
        // the word in that list, and ends with the other language of the list.
        if (isMixedList(dictionaryIndex)) {
            String headWordLanguage = getWordByIndexByListIndex(dictionaryIndex, wordItem.getGlobalId(), 6);
            String listName = getMixedLanguages(dictionaryIndex);
            if (headWordLanguage != null && listName != null) {
                String tmpLang = getMixedLanguages(dictionaryIndex);
                Language languageTrg;
                // Mixed language strings look like "xx-yy", "xxxxyyyy" or "xxxx-yyyy".
                if (tmpLang.length() == 5) {
                    languageSrc = Language.fromCode(tmpLang.substring(0, 2));
                    languageTrg = Language.fromCode(tmpLang.substring(3, 5));
                } else if (tmpLang.length() == 8) {
                    languageSrc = Language.fromLongCode(tmpLang.substring(0, 4));
                    languageTrg = Language.fromLongCode(tmpLang.substring(4, 8));
                } else if (tmpLang.length() != 9) {
                    languageTrg = null;
                } else {
                    languageSrc = Language.fromLongCode(tmpLang.substring(0, 4));
                    languageTrg = Language.fromLongCode(tmpLang.substring(5, 9));
                }
                Language headWordLang = Language.fromLongCode(headWordLanguage);
                // The source language is taken as the other language unless it equals the
                // headword's language, in which case the target is used. Example: a list of
                // languages X and Y with a Y headword gives the pair (Y, X).
                Language otherLang = languageSrc != headWordLang ? languageSrc : languageTrg;
                mixedPair = new WordPair(headWordLang, otherLang);
            }
        }
        // Non-mixed lists use the list's own byte-reversed source and target codes.
        wordItem.setDetails(mixedPair == null
                ? new WordPair(getLanguageCode(dictionaryIndex), getTargetLanguageCode(dictionaryIndex)) : mixedPair);
        if (fill) {
            // fillItem switches to the item's real list for the brand's card filling and restores
            // the engine afterwards.
            fillItem(wordItem);
        }
        if (JNIEngine.languageCodes.contains(Language.fromId(
                DictionaryUtils.reverseBytes(getWordListInfo(wordItem.getRealListId()).getLanguageFrom())))) {
            wordItem.setSpecialLanguage(true);
        }
        // For each interactive info list, takes the most similar word to the lookup text and keeps
        // it only when its variant-2 string equals the key exactly. Each kept hit is recorded as
        // IndexRange(list, word index). The list and path are restored afterwards.
        if (BrandSpecs.getInstance().hasInteractiveInfo() && manager != null
                && !TextUtils.isEmpty(wordItem.getLookupText())) {
            List<IndexRange> indexes = new ArrayList<>();
            String key = wordItem.getLookupText();
            int backupList = getCurrentWordlist();
            LinkedList<Integer> backupPath = getCurrentPath();
            for (Integer subIndex : manager.getListIndexes(JNIEngine.eWordListType.INTERACTIVE_INFO)) {
                setCurrentWordlist(subIndex.intValue());
                int idx = getMostSimilarWordByText(key);
                if (idx < 0 || !key.equals(getWordByIndex(idx, 2))) {
                    continue;
                }
                indexes.add(new IndexRange(subIndex.intValue(), idx));
            }
            wordItem.setEntries(indexes);
            setCurrentWordlist(backupList);
            resetCatalog();
            setCatalogPath(backupPath);
        }
        return wordItem;
    }

    public final int searchByAuxiliarySearchList(String searchWord, int repeat, int searchStyle) {
        synchronized (engine) {
            // The final native argument is fixed at 0. An in-range result is recorded as a custom
            // list.
            int ret = engine.nativeEngine.searchByAuxiliarySearchList(engine.getId(), searchWord, repeat, searchStyle, 0);
            if (ret >= 0 && ret < engine.getNumberOfList()) {
                customLists.add(ret);
            }
            return ret;
        }
    }

    public ArrayList<WordItem> getItemsByGlobalIndex(int listIndex, int globalIndex) {
        int cur = getCurrentWordlist();
        LinkedList<Integer> prevPath = getCurrentPath();
        // The native path lookup can move the engine, so the previous list and path are restored
        // before the items are read. A null or empty path throws IllegalArgumentException.
        LinkedList<Integer> path = getPathsByGlobalIndexAndList(listIndex, globalIndex);
        setCurrentWordlist(cur);
        resetCatalog();
        setCatalogPath(prevPath);
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Cant get path for global index:" + globalIndex);
        }
        return getItemsForList(listIndex, path);
    }

    public final int doAnagramSearch(String query) {
        synchronized (engine) {
            return engine.nativeEngine.doAnagramSearch(engine.getId(), query);
        }
    }

    public int getNotSortedRealGlobalIndex(int articleId, int variantType) {
        synchronized (engine) {
            // Returns -1 when the current list lacks this variant type; otherwise the real variant
            // index is passed on to the engine.
            int idx = getRealVariantIndex(variantType);
            if (idx == -1) {
                return -1;
            }
            return engine.nativeEngine.getNotSortedRealGlobalIndex(engine.getId(), articleId, idx);
        }
    }

    public int doFuzzySearch(String srcQuery, int flags, int page) {
        synchronized (engine) {
            return engine.nativeEngine.doFuzzySearch(engine.getId(), srcQuery, flags, page);
        }
    }

    /**
     * Compare ignoring case with JNI engine.
     */
    public int compareIgnoreCase(String string1, String string2) {
        int result;
        synchronized (engine) {
            // Null arguments are compared as empty strings, so compareIgnoreCase(null, "") is 0.
            // compareStrings, collectCardPositions and other callers rely on this.
            String first = string1 == null ? "" : string1;
            String second = string2 == null ? "" : string2;
            result = engine.nativeEngine.strICmp(first, second, engine.getId());
        }
        return result;
    }

    /**
     * Compare case sensitive with JNI engine.
     */
    public int compareCaseSensitive(String string1, String string2) {
        synchronized (engine) {
            // Unlike compareIgnoreCase, the strings go to the engine unchanged and no engine id is
            // passed.
            return engine.nativeEngine.strCmpA(string1, string2);
        }
    }

    /**
     * Whether the text begins with the word, compared the way the engine compares words (ignoring case).
     */
    public boolean startsWithWord(String text, String word) {
        // Compares only the first word.length() characters of the text; for example, text "Table
        // top" with word "table" compares "Table" and returns true.
        return text.length() >= word.length() && compareIgnoreCase(text.substring(0, word.length()), word) == 0;
    }

    /**
     * The offset in the text where the word first stands, or -1.
     */
    public int findWordOffset(String text, String word) {
        // Tries each start offset while the word still fits; for example, "the cat" and "CAT" test
        // offsets 0 to 4 and return 4.
        for (int i = 0; i + word.length() <= text.length(); i++) {
            if (startsWithWord(text.substring(i), word)) {
                return i;
            }
        }
        return -1;
    }

    public WordItem createPlaceholderItem(int listIndex, int index) {
        // Builds an item from the indexes alone, with no engine reads. The global id equals the
        // index, the level is -1, and the item is marked.
        WordItem item = new WordItem();
        item.setListIndex(listIndex);
        item.setRealListId(listIndex);
        item.setIndex(index);
        item.setGlobalId(index);
        item.setLevel(-1);
        item.setOpened(false);
        item.setUnread(false);
        item.getFormatting().highlighted = false;
        item.setMarked(true);
        item.setChecked(false);
        item.setEnabled(true);
        return item;
    }

    public WordItem getItemForArticleRef(ArticleRef ref) {
        synchronized (engine) {
            // Switches the engine to the reference's list at its top level and leaves it there; no
            // state is restored. The local index comes from getIdByLink with the list id and the
            // global article id.
            setCurrentWordlist(ref.listId);
            resetCatalog();
            WordItem item = getWordItem(ref.headword, getIdByLink(ref.listId, ref.globalArticleId, 0), false, false);
            item.setVisited(false);
            item.setEnabled(true);
            item.setChecked(false);
            item.setLevel(-1);
            item.setOpened(false);
            item.setUnread(false);
            item.getFormatting().highlighted = false;
            return item;
        }
    }

    public WordItem getItemForEntry(WordEntry entry) {
        synchronized (engine) {
            // Moves the engine to the entry's word and uses the returned value as the local index.
            // The entry's path string is used as the word text, and the item is marked when the
            // entry has a non-empty note.
            int index = goToByGlobalIndex(entry.wordId, entry.listId);
            WordItem item = createWordItem(entry.path, index, false, false, false);
            item.setMarked(!TextUtils.isEmpty(entry.note));
            return item;
        }
    }

    public String getBrandName(Context ctx) {
        // The native brand code is used as an index into the brand_names string array resource.
        // This read does not take the engine lock.
        return ctx.getResources().getStringArray(R.array.brand_names)[engine.nativeEngine.getBrand(engine.getId())];
    }

    public HashSet<String> collectSearchVariants(String clickedWord, HashSet<String> fileVariants) {
        HashSet<String> possibleVariants = new HashSet<>();
        // Variants supplied from a file take precedence when non-empty. Otherwise, if any
        // morphology is available, each non-empty token of the clicked word is added together with
        // its forms, preferring internal morphology lists over the slot's engine. Example: tokens
        // ["ran"] with forms ["run", 0, "ran", 1] give {ran, run}.
        if (fileVariants != null && !fileVariants.isEmpty()) {
            possibleVariants.addAll(fileVariants);
        } else if (hasMorphologyForms(null) || getContentSourceSlot(false) != null) {
            for (String variant : getWordVariants(clickedWord)) {
                if (TextUtils.isEmpty(variant)) {
                    continue;
                }
                possibleVariants.add(variant);
                Object[] forms;
                if (hasMorphologyForms(null)) {
                    forms = getWordFormsInternalMorpho(variant);
                } else {
                    forms = getWordFormsExternalMorpho(variant, getContentSourceSlot(false).cache.engine);
                }
                if (forms != null) {
                    // forms.length >> 1 counts the pairs, and forms[i << 1] is the string of the
                    // i-th pair; an odd trailing element is ignored.
                    int n = forms.length >> 1;
                    for (int i = 0; i < n; i++) {
                        Object obj = forms[i << 1];
                        if (obj instanceof String) {
                            String form = (String) obj;
                            if (form.length() > 0) {
                                possibleVariants.add(form);
                            }
                        }
                    }
                }
            }
        }
        return possibleVariants;
    }

    public JNIEngine.Alphabet getAlphabetType(int listIndex) {
        synchronized (engine) {
            return JNIEngine.Alphabet.fromIndex(engine.nativeEngine.getAlphabetType(engine.getId(), listIndex));
        }
    }

    /**
     * Collects (list, index) pairs of consecutive words equal to the item's word and verify text.
     */
    public final List<Pair<Integer, Integer>> collectCardPositions(int listIndex, WordItem item) {
        // Works on the engine's current list; listIndex is only recorded in the pairs. Starting
        // from the first variant match, consecutive words are collected while both the word and
        // the verify text stay equal. Example: a match at 10, the same word at 11 and a different
        // word at 12 give [(L,10), (L,11)].
        int index = matchWithVariants(item.getWord(), item.getVerifyText(), true);
        if (index < 0) {
            return new ArrayList<>();
        }
        List<Pair<Integer, Integer>> positions = new ArrayList<>();
        while (true) {
            int next = index + 1;
            positions.add(new Pair<>(Integer.valueOf(listIndex), Integer.valueOf(index)));
            if (next >= getWordCount()) {
                return positions;
            }
            String nextWord = getWordText(next);
            String nextVerify = getWordByIndex(next, 3);
            if (compareIgnoreCase(item.getWord(), nextWord) != 0) {
                return positions;
            }
            String verify = item.getVerifyText();
            boolean same;
            if (!TextUtils.equals(verify, nextVerify)) {
                // Because compareIgnoreCase treats null as "", a null verify text and an empty one
                // count as the same.
                same = compareIgnoreCase(verify, nextVerify) == 0;
            } else {
                same = true;
            }
            if (!same) {
                break;
            }
            index = next;
        }
        return positions;
    }

    public final String getListString(int id, int type) {
        synchronized (engine) {
            // Reads the header of the current list through the engine's list accessor. When the
            // header is empty, the current language pair's lookup key is used.
            EngineWordList list = (EngineWordList) engine.createListAccessor(getCurrentWordlist());
            String text = JNIEngine.getListHeader(list.handle, list.index, id, type);
            if (TextUtils.isEmpty(text)) {
                text = getCurrentLanguagePair().getLookupKey();
            }
            return text;
        }
    }

    /**
     * Number for first language by link
     */
    public int getIdByLink(int articleId, int variantIndex, int lang) {
        synchronized (engine) {
            return engine.nativeEngine.getIdByLink(engine.getId(), articleId, variantIndex, lang);
        }
    }

    public String getStrOfMass(String text, int from, int to) {
        synchronized (engine) {
            return engine.nativeEngine.getStrOfMass(engine.getId(), text, from, to);
        }
    }

    public ImageSource getMetadataSource(TMetadataExtKey extKey) {
        // Registry holders are keyed by the lower-cased dictionary id of the metadata key.
        return getManager().engineHolders.get(extKey.dictId.toLowerCase());
    }

    public int getVisibleNumberOfVariants(boolean onlyVisible) {
        synchronized (engine) {
            return engine.nativeEngine.getVisibleNumberOfVariants(engine.getId(), onlyVisible);
        }
    }

    public WordItem getItemByGlobalIndex(int listIndex, int globalIndex, boolean fillCardList) {
        synchronized (engine) {
            int cur = getCurrentWordlist();
            LinkedList<Integer> prevPath = getCurrentPath();
            // Throws only on an empty path. getItemAtPath restores the state itself, and the
            // second restore below also undoes any moves made by the card filling.
            LinkedList<Integer> path = getPathsByGlobalIndexAndList(listIndex, globalIndex);
            if (path.isEmpty()) {
                throw new IllegalArgumentException("Cant get path by globalIndex:" + globalIndex);
            }
            WordItem item = getItemAtPath(listIndex, path, path.removeLast().intValue());
            if (fillCardList) {
                fillCardList(item);
            }
            setCurrentWordlist(cur);
            resetCatalog();
            setCatalogPath(prevPath);
            return item;
        }
    }

    public final String getWordByIndexByListIndex(int listIndex, int index, int type) {
        synchronized (engine) {
            // The variant index is taken from the cache of the engine's current list, while the
            // word is read from the given list.
            int variantIndex = getRealVariantIndex(type);
            if (variantIndex == -1) {
                return null;
            }
            String str = engine.nativeEngine.getWordByIndexByListIndex(engine.getId(), listIndex, index, variantIndex);
            if (str != null) {
                str = str.trim();
            }
            return str;
        }
    }

    public WordItem getItemAtPath(int listIndex, List<Integer> path, int index) {
        synchronized (engine) {
            // Follows the usual pattern: save the list and path, open the target level from the
            // top, read the element with filling, then restore.
            int cur = getCurrentWordlist();
            LinkedList<Integer> prevPath = getCurrentPath();
            setCurrentWordlist(listIndex);
            resetCatalog();
            setCatalogPath(path);
            WordItem item = getWordItem(null, index, false);
            setCurrentWordlist(cur);
            resetCatalog();
            setCatalogPath(prevPath);
            return item;
        }
    }

    public Object[] prepareQueryForSorting(String srcQuery, boolean useMorphology) {
        synchronized (engine) {
            // Uses one of two native overloads: with the slot's morphology engine, or with the
            // current list's source language as the accessor returns it.
            if (useMorphology) {
                Native morphology = getNativeMorphology();
                return engine.nativeEngine.prepareQueryForSortingSearchResults(engine.getId(), srcQuery, morphology);
            }
            int listIndex = engine.getCurrentWordList();
            WordListInfo info = engine.createListAccessor(listIndex);
            int group = info.getLanguageFrom();
            return engine.nativeEngine.prepareQueryForSortingSearchResults(engine.getId(), srcQuery, group);
        }
    }

    public ArrayList<WordItem> getItemsForList(int listIndex, List<Integer> path) {
        int index = getCurrentWordlist();
        LinkedList<Integer> backupList = getCurrentPath();
        // An empty path returns before any engine state is touched.
        if (path.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<WordItem> items = new ArrayList<>(path.size());
        setCurrentWordlist(listIndex);
        resetCatalog();
        // Walks the path from the top, reading each id at the current level and then descending
        // into it. The walk stops at the first element that is not a hierarchy item, and that
        // element is not added. Example: [3, 8, 2], where 3 and 8 are hierarchy items, returns the
        // items for 3 and 8.
        for (int i = 0; i < path.size(); i++) {
            Integer articleId = path.get(i);
            // The snapshot is taken before the read, so the exception message describes the state
            // before the failing read.
            ListSnapshot snap = new ListSnapshot(this);
            WordItem item = getWordItem(null, articleId.intValue(), false);
            if (item == null) {
                throw new IllegalStateException("Cant fill item. localId: " + articleId + ". Dict state before fill: "
                        + snap);
            }
            if (!item.isHierarchy()) {
                break;
            }
            items.add(item);
            setCatalog(articleId.intValue());
        }
        setCurrentWordlist(index);
        resetCatalog();
        setCatalogPath(backupList);
        return items;
    }

    /**
     * Returns the morphology slot whose language matches the current list, if it is loaded.
     */
    public SearchEngine.CacheSlot getContentSourceSlot(boolean preferred) {
        SearchEngine.CacheSlot slot = languagePair;
        if (slot != null) {
            LexemeInfo cache = slot.cache;
            // A slot is considered only when it has a cache and is loaded.
            if (cache != null && slot.loaded) {
                // The head slot's language is byte-reversed so it can be compared with
                // getCurrentLanguageCode.
                int language = DictionaryUtils.reverseBytes(getContentSource(languagePair).getLanguageId());
                // When the caller prefers it and the brand prefers alternate morphology, the next
                // slot is returned without any language or load check.
                if (preferred && BrandSpecs.getInstance().preferAlternateMorphology()) {
                    return languagePair.next;
                }
                if (language == getCurrentLanguageCode()) {
                    return languagePair;
                }
                // Falls back to the previous slot when it is loaded and matches the current list's
                // language; otherwise the method returns null.
                SearchEngine.CacheSlot reverse = languagePair.previous;
                if (reverse != null && reverse.cache != null && reverse.loaded
                        && DictionaryUtils.reverseBytes(getContentSource(languagePair.previous).getLanguageId())
                        == getCurrentLanguageCode()) {
                    return languagePair.previous;
                }
            }
        }
        return null;
    }

    public final ContentSource getContentSource(SearchEngine.CacheSlot slot) {
        return slot.cache.getContentSource();
    }

    public SearchResult searchWordEntry(String search, boolean preferred, boolean forFTS) {
        synchronized (engine) {
            SearchEngine.CacheSlot slot = getContentSourceSlot(preferred);
            SearchResult result = null;
            if (slot != null) {
                // Moves the engine back to the top of the current list as a side effect whenever a
                // slot exists.
                resetCatalog();
                // Queries are cut to 64 characters; for example, a 70-character query keeps its
                // first 64.
                if (search != null && search.length() > 64) {
                    search = search.substring(0, 64);
                }
                // The result stays null unless the slot's engine cache is ready and usable and the
                // query is not blank. A query containing a break reaches buildResult with null
                // records instead of cached matches.
                if (SearchEngine.isCacheReadyFor(slot.getEngine()) && SearchEngine.isCacheUsable(slot.getEngine()) && slot.cache != null
                        && search != null && search.trim().length() != 0) {
                    String query = TextFormat.addSpecialSpans(search, false).trim();
                    result = SearchEngine.buildResult(query, this,
                            !SearchEngine.containsBreak(query) ? slot.cache.findRecords(query) : null, forFTS);
                }
                return result;
            }
            return null;
        }
    }

    public final WordItem findNeighbourItem(WordItem wordItem, boolean isPrevious) {
        WordItem item = null;
        if (wordItem == null) {
            return null;
        }
        // The engine's list and path are saved here and restored at the end, after either
        // navigation mode.
        int cur = getCurrentWordlist();
        LinkedList<Integer> path = getCurrentPath();
        boolean specialNavigation = BrandSpecs.getInstance().useSpecialAdditionalNavigation();
        int specialInfoListIndex;
        int globalIndex;
        // Special navigation reads neighbours from a special additional info list. The last such
        // list in registry order is used, or list 0 when there is none.
        if (specialNavigation) {
            setCurrentWordlist(wordItem.getRealListId());
            specialInfoListIndex = 0;
            for (Integer listIndex : getManager().getAdditionalInfoIndexes()) {
                int i = listIndex;
                if (getWordListInfo(i).getAdditionalInfoType().equals(JNIEngine.AdditionalInfoType.SpecialAdditional)) {
                    specialInfoListIndex = i;
                }
            }
            // The global index comes from the item's global id when it has one, or else from its
            // number in field slot 4.
            if (wordItem.isGlobalIndexed()) {
                globalIndex = wordItem.getGlobalId();
            } else if (wordItem.getField(4).equals("")) {
                setCurrentWordlist(wordItem.getRealListId());
                resetCatalog();
                setCatalogPath(wordItem.getListIds());
                // With an empty slot 4, the element after the item is read (the item itself if it
                // is a hierarchy item) and opened down to its first leaf. The leaf's number is
                // used, reduced by 2 for the next direction and unchanged for the previous. A
                // failure while descending or parsing returns null.
                WordItem tempWordItem = getWordItem(null,
                        !wordItem.isHierarchy() ? wordItem.getIndex() + 1 : wordItem.getIndex(), false);
                try {
                    while (tempWordItem.isHierarchy()) {
                        tempWordItem = resolveHierarchyItem(tempWordItem);
                    }
                    globalIndex = Integer.valueOf(tempWordItem.getField(4)).intValue() + (isPrevious ? 0 : -2);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                // Example: slot 4 holding "25" gives 24, so previous reads 23 and next reads 25.
                globalIndex = Integer.valueOf(wordItem.getField(4)).intValue() - 1;
            }
        } else {
            specialInfoListIndex = wordItem.getRealListId();
            // Normal navigation stays in the item's own list, at its local index.
            globalIndex = wordItem.getIndex();
        }
        setCurrentWordlist(specialInfoListIndex);
        resetCatalog();
        setCatalogPath(wordItem.getListIds());
        // Previous needs an index of 1 or more; next needs one below count − 1 at the opened
        // level.
        if (isPrevious ? (globalIndex - 1 >= 0) : (globalIndex < getWordCount() - 1)) {
            item = getWordItem(null, globalIndex + (isPrevious ? -1 : 1), false);
            while (item.isHierarchy()) {
                // Moving back into a hierarchy element opens it and takes its last child. Moving
                // forward takes the first child through resolveHierarchyItem. Either step repeats
                // while the result is still a hierarchy item.
                if (isPrevious) {
                    // go to the last child of the hierarchy element
                    if (!item.isHierarchy()) {
                        throw new IllegalArgumentException("WordItem in params should be hierarchy item");
                    }
                    int backupList = getCurrentWordlist();
                    LinkedList<Integer> backupPath = getCurrentPath();
                    resetCatalog();
                    setCatalogPath(item.getListIds());
                    setCatalog(item.getIndex());
                    // The last child is at count − 1 of the level just opened.
                    item = getWordItem(null, getWordCount() - 1, false);
                    //restore engine list
                    setCurrentWordlist(backupList);
                    resetCatalog();
                    setCatalogPath(backupPath);
                    continue;
                }
                item = resolveHierarchyItem(item);
            }
        } else if (wordItem.isNested()
                && BrandSpecs.getInstance().navigateToParent()
                && !BrandSpecs.getInstance().useSpecialAdditionalNavigation()) {
            LinkedList<Integer> parentItemPairs = wordItem.getListIds();
            if (parentItemPairs.isEmpty()) {
                throw new IllegalArgumentException("Only WordItem with path available");
            }
            //saving engine state
            int backupList = getCurrentWordlist();
            LinkedList<Integer> backupPath = getCurrentPath();
            setCurrentWordlist(wordItem.getListIndex());
            setCatalogPath(wordItem.getListIds());
            // The parent's own local index is the last path element, and the elements before it
            // lead to the parent's level, which is reopened from the top.
            int lastParentPair = parentItemPairs.getLast().intValue();
            List<Integer> shortParentPath = parentItemPairs.subList(0, parentItemPairs.size() - 1);
            if (shortParentPath.isEmpty()) {
                resetCatalog();
            } else {
                resetCatalog();
                setCatalogPath(shortParentPath);
            }
            WordItem directParent = getWordItem(null, lastParentPair, false);
            //restore engine list
            setCurrentWordlist(backupList);
            resetCatalog();
            setCatalogPath(backupPath);
            // Recurses on the parent, so at the edge of a nested level the search climbs to the
            // parent's neighbour.
            item = findNeighbourItem(directParent, isPrevious);
        }
        //restore engine list
        setCurrentWordlist(cur);
        resetCatalog();
        setCatalogPath(path);
        return item;
    }

    public String getPathByGlobalIndexAndList(int listIndex, int globalIndex, String wordDelim, int wordCmp) {
        synchronized (engine) {
            return engine.nativeEngine.getPathByGlobalIndexAndList(engine.getId(), listIndex, globalIndex, wordDelim, wordCmp);
        }
    }

    public static byte[] renderSvgToPng(byte[] buffer, int width, int height) {
        // Returns the input buffer unchanged when the SVG can't be parsed or no positive size can
        // be found.
        String svgText = TextFormat.decodeUtf8(buffer);
        SVG svgDoc;
        try {
            svgDoc = new SVGBuilder().readFromInputStream(new ByteArrayInputStream(svgText.getBytes())).build();
        } catch (SVGParseException ignore) {
            return buffer;
        }
        // A size of 0 or less is taken from the SVG picture itself.
        if (width <= 0 || height <= 0) {
            if (width <= 0) width = svgDoc.getPicture().getWidth();
            if (height <= 0) height = svgDoc.getPicture().getHeight();
            if (width <= 0 || height <= 0) return buffer;
        }

        float density = LaunchApplication.getAppResources().getDisplayMetrics().density;
        // Sizes are scaled by the display density. Example: height 50 at density 2 gives 100 px.
        // With aspect keeping, a 300×150 SVG then gets a width of round(2.0 × 100) = 200 px.
        int bitmapHeight = Math.round(height * density);
        int bitmapWidth;
        if (BrandSpecs.getInstance().keepSvgAspectRatio()) {
            bitmapWidth = (int) Math.round((double) svgDoc.getPicture().getWidth() / svgDoc.getPicture().getHeight() * bitmapHeight);
        } else {
            bitmapWidth = Math.round(width * density);
        }
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect bounds = new Rect(0, 0, bitmapWidth, bitmapHeight);
        canvas.drawPicture(svgDoc.getPicture(), bounds);

        byte[] result = buffer;
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            result = stream.toByteArray();
        }
        return result;
    }

    public synchronized DictionaryLookup getLookupForLanguage(Language lang) {
        // Synchronized on this, like the other lookup getters; returns null without a cache.
        return dictionaryInfo == null ? null : dictionaryInfo.findLookup(lang.id);
    }

    /**
     * @param pathCmp pathCmp for compare: 0-equal, 1-prefix.
     */
    public int getWordByTextExtended(String searchWord, boolean nDirection, int pathCmp) {
        synchronized (engine) {
            return engine.nativeEngine.getWordByTextExtended(engine.getId(), searchWord, nDirection, pathCmp);
        }
    }

    public int getWordByVariants(String wordText, String variant, String variant2,
                                 boolean isAccentPresentInString) {
        synchronized (engine) {
            // The fixed types {0, 3, 11} pair in order with wordText, variant and variant2.
            // matchWithVariants passes null as variant2.
            int[] types = {0, 3, 11};
            String[] variants = {wordText, variant, variant2};
            return engine.nativeEngine.getWordByVariants(engine.getId(), types, variants, isAccentPresentInString);
        }
    }

    public int getWordByVariantArrays(int[] types, String[] variants, boolean isAccentPresentInString) {
        synchronized (engine) {
            return engine.nativeEngine.getWordByVariants(engine.getId(), types, variants, isAccentPresentInString);
        }
    }

    public final Object[] getWordFormsExternalMorpho(String text, Native morpho) {
        synchronized (engine) {
            return engine.nativeEngine.getWordFormsExternalMorpho(engine.getId(), text, morpho);
        }
    }

    public final int doWildCardSearch(int listIndex, String srcQuery, int page, boolean sound) {
        synchronized (engine) {
            // The final native argument is fixed at null.
            return engine.nativeEngine.prepareQueryAndDoWildCardSearch(engine.getId(), listIndex, srcQuery, page, sound, null);
        }
    }

    public String prepareQueryForFullTextSearch(String query, int flags, boolean useMorphology,
                                                HashSet<String> possibleVariants) {
        synchronized (engine) {
            // Morphology is passed only when the brand enables it for full-text search and the
            // caller also asks for it.
            Native morph = BrandSpecs.getInstance().useMorphologyInFullTextSearch() && useMorphology
                    ? getNativeMorphology() : null;
            return engine.nativeEngine.prepareQueryForFullTextSearch(engine.getId(), query, flags, morph, possibleVariants);
        }
    }

    public void setSpeexBuffer(byte[] buf, int length) {
        synchronized (engine) {
            // Unlike most wrappers, this call takes no engine id.
            engine.nativeEngine.setSpeexBuffer(buf, length);
        }
    }

    public int sortSearchListRelevant(int listIndex, String query, Object[] queryParams, int minRelevance) {
        synchronized (engine) {
            return engine.nativeEngine.sortSearchListRelevant(engine.getId(), listIndex, query, queryParams, minRelevance);
        }
    }

    /**
     * @param engine       the engine which is used to search for the words.
     * @param languagePair the engine slot that is used for morphology.
     * @param manager      the manager to use while refreshing the word lists
     */
    public Dictionary(Context ctx, JNIEngine engine, SearchEngine.CacheSlot languagePair, WordListRegistry manager,
                      String dictName) {
        Pattern.compile("\t");
        // Only an open engine is accepted; otherwise IllegalStateException is thrown before any
        // field is set.
        if (!engine.isOpen()) {
            throw new IllegalStateException("The dictionary is supposed to work with an opened engine.");
        }
        this.context = ctx;
        this.engine = engine;
        this.languagePair = languagePair;
        this.manager = manager;
        // The registration mode is set before dictId and version are read.
        setRegistrationMode(DictionaryController.RegistrationState.regSuper.ordinal());
        this.dictId = getDictionaryId();
        this.version = getVersionString();
        this.dictName = dictName;
    }

    public int getWordCount() {
        synchronized (engine) {
            // Counts words at the engine's current level, which is why the hierarchy methods open
            // a level before calling this.
            return engine.getNumberOfWords();
        }
    }

    public synchronized DictionaryLookup getCurrentDictionaryLookup() {
        if (dictionaryInfo != null) {
            // Synchronized on this; matches the lookup on the current list's byte-reversed source
            // code.
            return dictionaryInfo.findLookup(getCurrentLanguageCode());
        }
        return null;
    }

    public boolean isCustomList(int list) {
        synchronized (engine) {
            return customLists.contains(list);
        }
    }

    public List<SldStyleInfo> getStyleInfos() {
        synchronized (engine) {
            // Fetched once from the engine and kept for later calls.
            if (styleInfos == null) {
                styleInfos = engine.getStyles();
            }
            return styleInfos;
        }
    }

    public final JNIEngine.eWordListType getCurrentListType() {
        synchronized (engine) {
            return getListType(getCurrentWordlist());
        }
    }

    public boolean hasReversePair() {
        boolean result;
        synchronized (engine) {
            // The first DICTIONARY list is taken, and the later lists are searched for a
            // DICTIONARY list with the languages swapped. For example, list 0 en→de and list 2
            // de→en give true. The answer is cached for the life of this object.
            if (reversePairCache == null) {
                int listCount = getWordListInfoCount();
                WordListInfo info = null;
                int listIndex;
                //searching dictionary list
                for (listIndex = 0; listIndex < listCount; listIndex++) {
                    info = getWordListInfo(listIndex);
                    if (info.getType() == JNIEngine.eWordListType.DICTIONARY) {
                        break;
                    }
                }
                Boolean found;
                //search reverse pair
                if (listIndex < listCount) {
                    int curListCode = info.getLanguageFrom();
                    int reverseLangCode = info.getLanguageTo();
                    int i;
                    for (i = listIndex + 1; i < listCount; i++) {
                        WordListInfo reverseInfo = getWordListInfo(i);
                        if (reverseInfo.getType() == JNIEngine.eWordListType.DICTIONARY
                                && reverseInfo.getLanguageFrom() == reverseLangCode
                                && reverseInfo.getLanguageTo() == curListCode) {
                            break;
                        }
                    }
                    found = i < listCount;
                } else {
                    found = false;
                }
                reversePairCache = found;
            }
            result = reversePairCache;
        }
        return result;
    }

    public final int getListOffsetForAlphabet(JNIEngine.Alphabet alphabet) {
        // Returns the first list whose alphabet matches, or -1 when none does.
        for (int indexList = 0; indexList < getWordListInfoCount(); indexList++) {
            if (getAlphabetType(indexList) == alphabet) {
                return indexList;
            }
        }
        return -1;
    }

    /**
     * @return the word length if the whole word equals the text, the length of the shortest
     * prefix of the word equal to the text, or 0 if there is none
     */
    public int compareStrings(String word, String wordText) {
        boolean empty = TextUtils.isEmpty(word);
        int result = 0;
        // Returns 0 when either string is null or empty. A whole-word match returns word.length().
        // Otherwise the shortest prefix equal to the text is returned; for example, "house"
        // against "hou" tries "h", "ho" and "hou" and returns 3.
        if (!empty && wordText != null && !TextUtils.isEmpty(wordText)) {
            if (compareIgnoreCase(word, wordText) == 0) {
                return word.length();
            }
            int length = word.length();
            int i;
            for (i = 1; i < length && compareIgnoreCase(word.substring(0, i), wordText) != 0; i++) {
            }
            // The loop stops at i == length when no proper prefix matched, which yields 0.
            if (i != length) {
                result = i;
            }
        }
        return result;
    }

    public int matchWithVariants(String wordText, String variant, boolean isAccentPresentInString) {
        // Passes null as the second variant, so only the word text and the one variant take part.
        return getWordByVariants(wordText, variant, null, isAccentPresentInString);
    }

    /**
     * Starting from the brand's index for the text, walks over the equal words
     * and returns the last of them in the given direction.
     */
    public int findNearestIndex(String currentText, boolean upper) {
        synchronized (engine) {
            // Starts from the brand's index and steps +1 when upper is true, −1 otherwise, while
            // the neighbour is equal ignoring case. Example: start 10, words 11 and 12 equal, 13
            // different, upper → 12.
            int nextIndex = BrandSpecs.getInstance().findWordIndex(this, currentText);
            int delta = upper ? 1 : -1;
            int count = getWordCount();
            int currentIndex;
            do {
                currentIndex = nextIndex;
                nextIndex += delta;
            } while (nextIndex >= 0 && nextIndex < count && compareIgnoreCase(getWordText(nextIndex), currentText) == 0);
            return currentIndex;
        }
    }

    public Dictionary addCustomLists(List<Integer> listIndexes) {
        synchronized (engine) {
            // Opens each index one level deeper with setCatalog, relative to the current level and
            // without a reset. Failures are not checked, and a null list does nothing.
            if (listIndexes != null) {
                for (Integer idx : listIndexes) {
                    setCatalog(idx.intValue());
                }
            }
        }
        return this;
    }

    /**
     * Gives the item the path of the levels above it (the current word's).
     */
    public Dictionary applyItemPath(WordItem item) {
        synchronized (engine) {
            // Stores the engine's current catalog path as the item's list ids.
            item.setListIds(getCurrentPath());
        }
        return this;
    }

    public WordItem getItemForResult(SearchResult result) {
        boolean preferItems = BrandSpecs.getInstance().preferResultItems();
        WordItem item = null;
        // In brand item mode, the method returns null when the result has no items. Otherwise the
        // first item's index is used, or the word index for exact results, or the result index.
        // The text is replaced with the brand's result text in both modes.
        if (preferItems) {
            WordItem[] items = result.wordItems;
            if (items != null) {
                item = getWordItem(null, items.length > 0 ? items[0].index : result.exact ? result.wordIndex : result.index, false);
                item.setDataSource(result);
                item.withWord(BrandSpecs.getInstance().getResultText(this, result));
            }
            return item;
        }
        WordItem resultItem = getWordItem(null, result.exact ? result.wordIndex : result.index, false);
        resultItem.setDataSource(result);
        resultItem.withWord(BrandSpecs.getInstance().getResultText(this, result));
        return resultItem;
    }

    public WordItem getWordItem(String word, int wordIndex, boolean resolveIndex) {
        // Defaults to filling the item.
        return getWordItem(word, wordIndex, resolveIndex, true);
    }

    public WordItem getWordItem(String word, int wordIndex, boolean resolveIndex, boolean fill) {
        // Defaults to a search that is not full-text.
        return getWordItem(word, wordIndex, resolveIndex, fill, false);
    }

    public WordItem getWordItem(String word, int wordIndex, boolean resolveIndex,
                                boolean fill, boolean forFTS) {
        synchronized (engine) {
            WordItem item = new WordItem();
            item.setIndex(wordIndex);
            if (word != null) {
                item.withWord(word);
                // A word with index -1 is looked up through findWordIndex.
                if (-1 == wordIndex) {
                    item.setIndex(findWordIndex(word));
                }
            }
            if (item.getIndex() != -1) {
                // An index of 0 paired with a word the engine considers equal to the empty string
                // is treated as not found (-1).
                if (item.getIndex() == 0 && item.getWord() != null
                        && engine.compareStrings(item.getWord(), "") == 0
                        && item.getWord().equalsIgnoreCase(word)) {
                    item.setIndex(-1);
                }
                item.withWord(getWordText(item.getIndex()));
                item.setLookupText(getWordByIndex(item.getIndex(), 2));
            }
            // Returns null only when both the word text and the lookup text are null; otherwise
            // the full item is built.
            return item.getWord() == null && item.getLookupText() == null ? null
                    : createWordItem(item.getWord(), item.getIndex(), resolveIndex, fill, forFTS);
        }
    }

    public void clearState() {
        synchronized (engine) {
            // Clears the engine's translation state.
            engine.clearTranslation();
        }
    }

    public void enqueueTask(DictionaryTask task) {
        AsyncTaskQueue observer = this.observer;
        // The queue is created on first use with this dictionary as its owner.
        if (observer == null) {
            observer = new AsyncTaskQueue(this, null);
            this.observer = observer;
        }
        AsyncTaskQueue.enqueue(observer, task);
    }

    public synchronized void setDictionaryInfo(DictionaryCache info) {
        this.dictionaryInfo = info;
    }

    public void addListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Lets the brand fill the item in its own list, restoring the engine state afterwards.
     */
    public void fillItem(WordItem item) {
        synchronized (engine) {
            // The list is restored with setCatalog(-1) followed by addCustomLists(path), which
            // replays the path without checking failures.
            int cur = getCurrentWordlist();
            LinkedList<Integer> path = getCurrentPath();
            setCurrentWordlist(item.getRealListId());
            fillCardList(item);
            setCurrentWordlist(cur);
            setCatalog(-1);
            addCustomLists(path);
        }
    }

    public boolean hasMorphologyForms(Integer currentList) {
        synchronized (engine) {
            // Null means the current list. The answer is true only when lists sharing that list's
            // source language include both a base-form and an inflection-form morphology list.
            Integer list = currentList == null ? Integer.valueOf(engine.getCurrentWordList()) : currentList;
            int group = engine.createListAccessor(list.intValue()).getLanguageFrom();
            int num = engine.getNumberOfList();
            boolean hasBaseMorphoForms = false;
            boolean hasInflectionMorphoForms = false;
            for (int i = 0; i < num; i++) {
                WordListInfo info = engine.createListAccessor(i);
                JNIEngine.eWordListType type = info.getType();
                if (info.getLanguageFrom() == group) {
                    if (type == JNIEngine.eWordListType.MORPHOLOGY_BASE_FORM)
                        hasBaseMorphoForms = true;
                    else if (type == JNIEngine.eWordListType.MORPHOLOGY_INFLECTION_FORM)
                        hasInflectionMorphoForms = true;
                }
                if (hasBaseMorphoForms && hasInflectionMorphoForms)
                    return true;
            }
            return false;
        }
    }

    /**
     * @return whether the words that a result of the query highlights lack some of the brand's extra words
     */
    public boolean needsExtraWords(String query, String dictionaryName, Set<String> words) {
        // Returns false for an empty query. Otherwise returns true when the word set lacks at
        // least one of the brand's extra words.
        return !TextUtils.isEmpty(query) && !words.containsAll(BrandSpecs.getInstance().getExtraWords());
    }

    public boolean matchesAnyOf(String word, String text, Set<String> variants) {
        int compare = compareIgnoreCase(word, text);
        if (compare == 0) {
            return true;
        }
        // A single-token word also matches when any variant equals the text.
        LinkedList<String> wordParts = getWordVariants(word);
        if (wordParts.size() == 1) {
            for (String variant : variants) {
                if (compareIgnoreCase(variant, text) == 0) {
                    return true;
                }
            }
        }
        LinkedList<String> textParts = getWordVariants(text);
        // With several tokens, the text must have the same token count and each of its tokens must
        // match some variant. Duplicates count once, so word "a b" with text "x x" and variants
        // {x} gives matched {x}, and 1 ≠ 2 makes it false.
        if (wordParts.size() > 1 && textParts.size() == wordParts.size()) {
            HashSet<String> matched = new HashSet<>(textParts.size());
            for (String part : textParts) {
                for (String variant : variants) {
                    if (compareIgnoreCase(variant, part) == 0) {
                        matched.add(part);
                    }
                }
            }
            return matched.size() == wordParts.size();
        }
        return false;
    }

    public int getIndexInAlphabetGroup(JNIEngine.Alphabet alphabet) {
        // Returns the list of the first other alphabet, in any group containing this one, that has
        // a list; returns -1 when none does.
        for (List<JNIEngine.Alphabet> group : JNIEngine.alphabetGroups) {
            if (group.contains(alphabet)) {
                for (int i = 0; i < group.size(); i++) {
                    if (group.get(i) != alphabet && getListOffsetForAlphabet(group.get(i)) != -1) {
                        return getListOffsetForAlphabet(group.get(i));
                    }
                }
            }
        }
        return -1;
    }

    public int findWordWithVariants(String wordText, String word) {
        synchronized (engine) {
            // The start comes from an exact text lookup, or from a variant match when that fails,
            // and -1 stops the search.
            int wordIndex = getIndexOfText(wordText);
            if (wordIndex < 0) {
                wordIndex = matchWithVariants(word, null, false);
                if (wordIndex == -1) {
                    return -1;
                }
            }
            int wordCount = getWordCount();
            String lookupWord;
            // Walks forward while variant 0 equals wordText ignoring case, and returns the first
            // index whose word equals word ignoring case.
            do {
                String mWord = getWordText(wordIndex);
                lookupWord = getWordByIndex(wordIndex, 0);
                if (compareIgnoreCase(mWord, word) == 0) {
                    return wordIndex;
                }
            } while (++wordIndex <= wordCount && compareIgnoreCase(lookupWord, wordText) == 0);
            return -1;
        }
    }

    public int searchWithVariants(String text, String variant, boolean prefixSearch) {
        synchronized (engine) {
            // Delegates to the engine's own variant search.
            return engine.findWordWithVariants(text, variant, prefixSearch);
        }
    }

    /**
     * For Chinese, Japanese and Korean lists in a transcription alphabet returns
     * the matching item from the list in the other alphabet.
     */
    public WordItem switchToNativeScript(WordItem item) {
        String code = Language.fromId(
                DictionaryUtils.reverseBytes(getWordListInfo(item.getRealListId()).getLanguageFrom())).code;
        // Only Chinese, Japanese and Korean lists in one of the three listed transcription
        // alphabets are switched; any other item is returned unchanged.
        if (!Language.Chinese.code.equals(code) && !Language.Japanese.code.equals(code)
                && !Language.Korean.code.equals(code)) {
            return item;
        }
        JNIEngine.Alphabet alphabet = getAlphabetType(item.getRealListId());
        if (!Arrays.asList(new JNIEngine.Alphabet[]{JNIEngine.Alphabet.EAlphabet_Chin_Pinyin,
                JNIEngine.Alphabet.EAlphabet_Kore_Pinyin, JNIEngine.Alphabet.EAlphabet_Japa_Romanji}).contains(alphabet)) {
            return item;
        }
        return findItemInOtherAlphabet(item);
    }

    public WordItem getWordItemForText(String word, int currentList, boolean resolveIndex) {
        synchronized (engine) {
            // An empty word returns null before the engine direction is changed.
            if (TextUtils.isEmpty(word)) {
                return null;
            }
            // Switching direction can change the current list before the lookup. currentList is
            // passed as the word index, so -1 makes getWordItem search for the word.
            switchDirection(word);
            return getWordItem(word, currentList, resolveIndex);
        }
    }

    public void removeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the given path levels one by one.
     *
     * @return <code>false</code> if the engine fails to open one of them.
     */
    public boolean setCatalogPath(List<Integer> path) {
        synchronized (engine) {
            if (path != null) {
                for (Integer listIndex : path) {
                    // Stops at the first level the engine fails to open and leaves the levels
                    // already opened in place; a null path returns true.
                    if (engine.setCatalog(listIndex.intValue()) != 0) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        }
    }

    public WordItem getItemByIndex(int listIndex, int globalIndex) {
        // Same as getItemByGlobalIndex without card filling.
        return getItemByGlobalIndex(listIndex, globalIndex, false);
    }

    public synchronized void fillCardList(WordItem item) {
        synchronized (engine) {
            // The brand fills the item's card list.
            BrandSpecs.getInstance().fillCardList(this, item);
        }
    }

    /**
     * set case sensitive behavior
     */
    public void setCaseSensitive(boolean value) {
        // Read by findWordIndex when it checks the found word against the query.
        caseSensitive = value;
    }

    /**
     * Matches beginning of one string with another.
     *
     * @return <code>true</code> if {@code string1.equals(string2) || compareStrings(string1, string2) > 0}
     */
    public boolean isPrefixMatch(String searchString1, String searchString2) {
        boolean checkResult;
        // Returns false for an empty first string and true for an empty second one. Otherwise it
        // returns true for equality or a prefix match; for example, "house" and "hou" gives
        // compareStrings 3 > 0, so true.
        if (TextUtils.isEmpty(searchString1)) {
            checkResult = false;
        } else if (TextUtils.isEmpty(searchString2)) {
            checkResult = true;
        } else if (searchString1.equals(searchString2)) {
            checkResult = true;
        } else if (compareStrings(searchString1, searchString2) > 0) {
            checkResult = true;
        } else {
            checkResult = false;
        }

        return checkResult;
    }

    public int findTextIndex(String text) {
        synchronized (engine) {
            // The index comes from the brand's own lookup for this dictionary.
            return BrandSpecs.getInstance().findWordIndex(this, text);
        }
    }

    public WordPair getLanguagePair(int wordlistIndex) {
        synchronized (engine) {
            // Both codes are byte-reversed to match Language ids; the list accessor is created
            // twice.
            return new WordPair(DictionaryUtils.reverseBytes(engine.createListAccessor(wordlistIndex).getLanguageFrom()),
                    DictionaryUtils.reverseBytes(engine.createListAccessor(wordlistIndex).getLanguageTo()));
        }
    }

    /**
     * Pairs the positions of the item's word in the front and back card lists.
     */
    public final List<FlashCardLinkBlock> buildFlashCards(WordItem item) throws IllegalStateException {
        // Returns an empty list when the registry has no flash cards.
        if (!getManager().hasFlashCards()) {
            return new ArrayList<>();
        }
        int cur = getCurrentWordlist();
        WordPair pair = item.getDetails();
        List<Pair<Integer, Integer>> front = new ArrayList<>();
        // Only lists whose language pair equals the item's details contribute. Each list is made
        // current first because collectCardPositions reads the current list.
        for (Integer frontList : getManager().getFlashCardFrontIndexes()) {
            int listIndex = frontList;
            setCurrentWordlist(listIndex);
            if (!pair.equals(getCurrentLanguagePair())) {
                continue;
            }
            front.addAll(collectCardPositions(listIndex, item));
        }
        List<Pair<Integer, Integer>> back = new ArrayList<>();
        for (Integer backList : getManager().getFlashCardBackIndexes()) {
            int listIndex = backList;
            setCurrentWordlist(listIndex);
            if (!pair.equals(getCurrentLanguagePair())) {
                continue;
            }
            back.addAll(collectCardPositions(listIndex, item));
        }
        setCurrentWordlist(cur);
        // The engine list is restored before the count check, so the throw leaves the state
        // unchanged.
        if (back.size() != front.size()) {
            throw new IllegalStateException("We should have the same number of back and front cards");
        }
        List<FlashCardLinkBlock> cards = new ArrayList<>();
        // Pairs front and back positions by order. Example: front [(1,10),(1,11)] and back
        // [(3,40),(3,41)] give cards (1,10,3,40) and (1,11,3,41).
        for (int i = 0; i < front.size(); i++) {
            Pair<Integer, Integer> frontPosition = front.get(i);
            Pair<Integer, Integer> backPosition = back.get(i);
            cards.add(new FlashCardLinkBlock(frontPosition.first.intValue(), frontPosition.second.intValue(),
                    backPosition.first.intValue(), backPosition.second.intValue()));
        }
        return cards;
    }

    /**
     * Builds a search result from the base forms of the text, if the current list has morphology.
     */
    public SearchResult searchByText(String text) {
        synchronized (engine) {
            SearchResult result = null;
            // Without internal morphology lists, and also when the engine gives no forms, the
            // method returns null.
            if (hasMorphologyForms(null)) {
                Object[] o = getWordFormsInternalMorpho(text);
                if (o == null) {
                    return null;
                }
                int count = o.length / 2;
                List<WordRecord> records = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    Object pair0 = o[i * 2];
                    Object pair1 = o[i * 2 + 1];
                    // Keeps non-empty forms flagged 0 as records with a single empty tag. The
                    // method returns null when none qualify.
                    if (pair0 instanceof String && pair1 instanceof Short && (Short) pair1 == 0) {
                        WordRecord record = new WordRecord();
                        record.name = (String) pair0;
                        if (!TextUtils.isEmpty(record.name)) {
                            record.tags = new String[1];
                            record.tags[0] = "";
                            records.add(record);
                        }
                    }
                }
                if (records.size() != 0) {
                    result = SearchEngine.buildResult(text, this, records.toArray(new WordRecord[records.size()]), false);
                }
                return result;
            }
        }
        return null;
    }

    public String getListTitle(int id) {
        // Reads the current list's header string of type 4 through getListString.
        return getListString(id, 4);
    }

    public int getCurrentPosition() {
        synchronized (engine) {
            // Returns the same native value as getCurrentIndex and getCurrentWordIndex.
            return engine.nativeEngine.getCurrentIndex(engine.getId());
        }
    }

    /**
     * Returns the language code for the selected wordlist.
     */
    public final int getLanguageCode(int selectedListIndex) {
        synchronized (engine) {
            // Byte-reversed so it compares with Language ids and lookup language ids.
            return DictionaryUtils.reverseBytes(engine.createListAccessor(selectedListIndex).getLanguageFrom());
        }
    }

    public Bitmap getPicture(WordItem item) {
        // Returns null for items without a picture index, before the engine lock is taken.
        if (item.getPictureIndex() == -1) {
            return null;
        }
        synchronized (engine) {
            return engine.getWordBitmap(context, item);
        }
    }

    public int getCurrentWordlist() {
        synchronized (engine) {
            return engine.getCurrentWordList();
        }
    }

    public final int getTargetLanguageCode(int index) {
        synchronized (engine) {
            return DictionaryUtils.reverseBytes(engine.createListAccessor(index).getLanguageTo());
        }
    }

    public final int getIndexOfText(String text) {
        synchronized (engine) {
            // Same native call as getWordByText.
            return engine.nativeEngine.getWordByText(engine.getId(), text);
        }
    }

    public Pair<WordItem, WordItem> getNeighbours(WordItem wordItem) {
        synchronized (engine) {
            if (wordItem != null) {
                // Skips neighbours without translations in each direction; an end of the list
                // gives null on that side.
                WordItem prev = findNeighbourItem(wordItem, true);
                while (prev != null && prev.getTranslationCount() <= 0) {
                    prev = findNeighbourItem(prev, true);
                }
                WordItem next = findNeighbourItem(wordItem, false);
                while (next != null && next.getTranslationCount() <= 0) {
                    next = findNeighbourItem(next, false);
                }
                return new Pair<>(prev, next);
            }
        }
        return null;
    }

    public int getDictId() {
        return dictId;
    }

    public WordListInfo getWordListInfo(int wordlistIndex) {
        synchronized (engine) {
            return engine.createListAccessor(wordlistIndex);
        }
    }

    public int getWordIndexOfList(int index, int localizationCode) {
        synchronized (engine) {
            // The second argument is passed to the engine as the list index.
            return engine.nativeEngine.goToByGlobalIndex(engine.getId(), index, localizationCode);
        }
    }

    public int findWordIndex(String text) {
        int index;
        synchronized (engine) {
            // Sorted lists: an extended lookup must agree with the query on the engine's
            // getStrOfMass(…, 1, 1) form, compared case-sensitively. Otherwise the method falls
            // back to the most similar word and then to a text lookup.
            if (isListSorted(getCurrentWordlist())) {
                boolean exact = false;
                int found = getWordByTextExtended(text, false, 0);
                String foundText = getWordText(found);
                if (found == -1 || foundText == null || text == null
                        || compareCaseSensitive(getStrOfMass(foundText, 1, 1), getStrOfMass(text, 1, 1)) != 0) {
                    found = -1;
                }
                if (found == -1) {
                    found = getMostSimilarWordByText(text);
                    if (found == -1) {
                        found = getWordByText(text);
                        if (found == -1) {
                            return -1;
                        }
                    }
                }
                String resultText = getWordText(found);
                // The found word must match the query, either case-sensitively or ignoring case
                // depending on caseSensitive.
                int compResult = caseSensitive ? compareCaseSensitive(text, resultText) : compareIgnoreCase(text, resultText);
                if (compResult != 0) {
                    return -1;
                }
                int result = found;
                // Walks forward among words equal ignoring case to find an exact-case match, and
                // keeps the first hit when there is none. Example: "bank" at 20 and "Bank" at 21
                // with query "Bank" gives 21.
                do {
                    if (resultText != null && resultText.equals(text)) {
                        exact = true;
                        break;
                    }
                    result++;
                    if (result >= getWordCount()) {
                        break;
                    }
                    resultText = getWordText(result);
                } while (compareIgnoreCase(resultText, text) == 0);
                if (!exact) {
                    result = found;
                }
                return result;
            }
            // Unsorted lists use the brand's lookup and accept the index only if its text equals
            // the query ignoring case.
            index = findTextIndex(text);
            if (index < 0 || compareIgnoreCase(text, getWordText(index)) != 0) {
                return -1;
            }
        }
        return index;
    }

    public DictionaryInfo getDictionaryInfo() {
        synchronized (engine) {
            return engine.getDictionaryInfo();
        }
    }

    public WordPair getCurrentLanguagePair() {
        synchronized (engine) {
            return getLanguagePair(getCurrentWordlist());
        }
    }

    public JNIEngine getEngine() {
        return engine;
    }

    public boolean containsWord(String text) {
        // True when findWordIndex finds the text, so caseSensitive affects the answer.
        return findWordIndex(text) != -1;
    }

    public Dictionary switchToManagerList() {
        // Moves the engine to the registry's first list and returns this for chaining.
        setCurrentWordlist(manager.getFirstIndex());
        return this;
    }

    public synchronized ImageSource getImageStreams() {
        // Synchronized on this, so concurrent first calls create only one source.
        if (imageStreams == null) {
            imageStreams = new ImageStreamSource();
        }
        return imageStreams;
    }

    public LinkedList<String> getWordVariants(String wordText) {
        synchronized (engine) {
            // The engine splits the text into tokens; matchesAnyOf and collectSearchVariants use
            // them as word variants.
            return engine.tokenizeString(wordText);
        }
    }

    public int getCurrentLanguageCode() {
        return getLanguageCode(getCurrentWordlist());
    }

    public int getCurrentTargetCode() {
        return getTargetLanguageCode(getCurrentWordlist());
    }

    /**
     * @return current displayable word index.
     */
    public int getCurrentWordIndex() {
        synchronized (engine) {
            return engine.nativeEngine.getCurrentIndex(engine.getId());
        }
    }

    /**
     * Without usage of JNI
     */
    public int strWCMP(String s1, String s2) {
        // Works without the engine: both strings are lower-cased with the default locale and
        // compared by UTF-16 code units. A null argument throws.
        return s1.toLowerCase().compareTo(s2.toLowerCase());
    }

    public WordListInfo getCurrentWordListInfo() {
        synchronized (engine) {
            return engine.createListAccessor(getCurrentWordlist());
        }
    }

    @Override
    public String toString() {
        // The dictionary id appears twice, raw and formatted.
        return new StringBuilder("Dictionary{")
                .append("engine=").append(engine)
                .append(", mDictID=").append(dictId)
                .append(", mDictID=").append(DictionaryUtils.formatId(dictId))
                .append(", version='").append(version).append('\'')
                .append(", dictName='").append(dictName).append('\'')
                .append(", manager='").append(manager).append('\'')
                .append('}').toString();
    }

    public WordListRegistry getManager() {
        return manager;
    }

    public final JNIEngine.eWordListType getListType(int index) {
        synchronized (engine) {
            // Each call creates a new list accessor for the index.
            return engine.createListAccessor(index).getType();
        }
    }

    public ContentSource getCurrentMorphology() {
        // Returns null when no loaded morphology slot matches the current list.
        SearchEngine.CacheSlot slot = getContentSourceSlot(false);
        if (slot != null) {
            return getContentSource(slot);
        }
        return null;
    }

    /**
     * Opens the parents of the word with the given global index and returns its text.
     */
    public String getWordTextByGlobalIndex(int globalIndex) {
        synchronized (engine) {
            // The path's last element is the word's local index. The elements before it are opened
            // relative to the current level and left open. An empty path gives null.
            List<Integer> includedPaths = getPathsByGlobalIndex(globalIndex);
            if (includedPaths.size() > 0) {
                addCustomLists(includedPaths.subList(0, includedPaths.size() - 1));
                return getWordText(includedPaths.get(includedPaths.size() - 1).intValue());
            }
            return null;
        }
    }

    public String getWordText(int wordIndex) {
        synchronized (engine) {
            // Variant type 0 is the word text.
            return getWordByIndex(wordIndex, 0);
        }
    }

    /**
     * @return the number of search lists.
     */
    public int getWordListInfoCount() {
        synchronized (engine) {
            // Counts every list the engine reports.
            return engine.getNumberOfList();
        }
    }

    /**
     * Listener that is invoked on refresh of the dictionary view
     */
    public interface OnChangeListener {
    }

    /**
     * Serves word pictures by name. The first "_"-separated part is the picture index, and
     * optional second and third parts give the width and height in dp; for example, "12_40_30"
     * renders picture 12 at 40×30 dp when it is SVG. A part that isn't a number makes the lookup
     * return null.
     */
    private class ImageStreamSource implements ImageSource {
        /**
         * @param filename picture index, optionally followed by "_width" and "_height"
         * @return null or ByteArrayInputStream
         */
        @Override
        public InputStream openStream(String filename) {
            try {
                String[] parts = filename.split("_");
                // The picture is fetched with a quality argument of 100.
                byte[] resource = getWordPicture(Integer.parseInt(parts[0]), 100);
                // SVG pictures are rendered to PNG
                if (Utils.hasXmlOrSvgHeader(resource)) {
                    String filenameSvg = filename + ".svg";
                    resource = renderSvgToPng(resource,
                            parts.length > 1 ? Integer.parseInt(parts[1]) : 0,
                            parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
                }
                if (resource != null) {
                    return new ByteArrayInputStream(resource);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public boolean isAvailable() {
            // Reports itself as not available.
            return false;
        }

        @Override
        public String getMimeType() {
            // The same MIME type is reported for every picture, including SVGs rendered to PNG.
            return "image/jpg";
        }
    }

    /**
     * In createWordItem, start holds an interactive info list index and end holds the matching
     * word index in that list.
     */
    public static class IndexRange implements Serializable {
        public static final long serialVersionUID = 113721L;

        public final int start;
        public final int end;

        public IndexRange(int s, int e) {
            start = s;
            end = e;
        }
    }

    /**
     * Receives the variant type with its string; createWordItem applies it to type 9.
     */
    public abstract static class StringFormatter {
        public abstract String format(int type, String text);
    }
}
