package com.evrivo.jni.shadows;

import com.evrivo.jni.engine.Native;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the native dictionary engine {@code libnative_engine.so} behind {@link Native}, which can't be had: a
 * Robolectric shadow that implements its natives in Java over a plain-text base ({@link SampleBase} documents the format;
 * {@link SampleEngine} keeps each opened instance's lists, levels and current word). Registered in
 * {@code robolectric.properties} ({@code shadows=}, with {@code instrumentedPackages=com.evrivo.jni.engine}).
 *
 * <p>Calls return what the engine's callers read: 0 for success and an error code otherwise where they check a result
 * code ({@code open}, {@code setCatalog}, {@code setCurrentWordlist}, the searches that fill the current list), an
 * index or -1 where they take one. {@code translateWord} renders an article the way the engine does, through Native's
 * own Java builder methods ({@code flagTranslation(0)}, {@code buildParagraph}, {@code buildText}, {@code buildLink},
 * {@code buildLabel}, {@code buildImage}, {@code buildSound}, {@code addInfoBlock}, {@code addUrl}, {@code buildTestInput}, {@code buildHideBlock}, then {@code flagTranslation(0xFFFF)}),
 * and {@code playSoundByIndex} hands the sound's samples to {@code buildSound(byte[] pcm, sampleRate, 2)} (2: 16-bit mono PCM,
 * as the controller plays it). A
 * cross-reference is a {@code buildLink} block (local 1, the target's list and global index, its headword as label)
 * followed by its shown text in the link style. Natives without an implementation here return 0, null or false.
 * Serial numbers and dictionary registration are refused.
 */
@Implements(Native.class)
public class ShadowNative {

    public static final int ENGINE_VERSION = 3;
    public static final int ENGINE_BUILD = 21;

    /** Engines by instance id: natives are called with the id of the engine they act on. */
    private static final Map<Integer, SampleEngine> engines = new HashMap<>();

    @RealObject
    private Native realNative;

    private SampleEngine own;

    @Resetter
    public static void reset() {
        synchronized (engines) {
            engines.clear();
        }
    }

    private SampleEngine engine(int nInstance) {
        if (own != null && nInstance == realNative.getId()) {
            return own;
        }
        synchronized (engines) {
            SampleEngine engine = engines.get(nInstance);
            return engine != null ? engine : own;
        }
    }

    /** Native's Java builder callbacks, as the engine calls them. */
    private final SampleEngine.Callbacks callbacks = new SampleEngine.Callbacks() {
        @Override
        public void flagTranslation(int result) {
            realNative.flagTranslation(result);
        }

        @Override
        public void paragraph(int style, boolean close, int depth) {
            realNative.buildParagraph(null, style, close ? 1 : 0, "", "", "", "", depth, 0);
        }

        @Override
        public void text(String text, int style) {
            realNative.buildText(text, 0, style);
        }

        @Override
        public void link(String text, int style, int listIndex, int globalIndex, String target, String dictId) {
            realNative.buildLink(text, style, 1, listIndex, globalIndex, target, 0, dictId, 0);
        }

        @Override
        public void label(int style, boolean close, String name) {
            realNative.buildLabel(null, style, close ? 1 : 0, name, 0);
        }

        @Override
        public void image(int style, int pictureIndex, int width, int height) {
            realNative.buildImage(style, pictureIndex, pictureIndex, 0, width, null, height, null, 0, 0, null, null);
        }

        @Override
        public void sound(int style, int soundIndex, String baseId, String caption) {
            realNative.buildSound(style, soundIndex, 0, "enUK", baseId, soundIndex, caption);
        }

        @Override
        public void info(String label) {
            realNative.addInfoBlock(null, 0, label, 0);
        }

        @Override
        public void url(String href, int style, boolean close) {
            realNative.addUrl(null, style, href, close ? 1 : 0);
        }

        @Override
        public void hideBlock(int style, boolean close, String label) {
            realNative.buildHideBlock(null, style, close ? 1 : 0, label, 1);
        }

        @Override
        public void testInput(String group, String answers, boolean close) {
            realNative.buildTestInput(null, 0, close ? 1 : 0, 0, group, answers, "");
        }

        @Override
        public void flashCardLink(int frontList, int frontIndex, int backList, int backIndex) {
            realNative.addFlashCardsLink(frontList, frontIndex, backList, backIndex, SampleEngine.STYLE_TEXT, 0);
        }

        @Override
        public void soundData(byte[] pcm, int sampleRate) {
            realNative.buildSound(pcm, sampleRate, 2);
        }
    };

    // ---- engine ---------------------------------------------------------------------------------------------

    @Implementation
    protected static boolean isSerialCorrect(String serial) {
        return false;
    }

    @Implementation
    protected static int getEngineVersion() {
        return ENGINE_VERSION;
    }

    @Implementation
    protected static int getEngineBuild() {
        return ENGINE_BUILD;
    }

    /** Opens the base at {@code offset} of the file for {@code length} bytes (0: up to its end); 0, or an error. */
    @Implementation
    protected int open(String dicFile, int nInstance, long offset, long length) {
        if (dicFile == null) {
            return 0x101;
        }
        SampleBase base;
        try {
            base = SampleBase.open(dicFile, offset, length);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return 0x102;
        }
        SampleEngine engine = new SampleEngine(base);
        own = engine;
        synchronized (engines) {
            engines.put(nInstance, engine);
        }
        return 0;
    }

    @Implementation
    protected void close(int nInstance) {
        synchronized (engines) {
            if (engines.get(nInstance) == own) {
                engines.remove(nInstance);
            }
        }
        own = null;
    }

    @Implementation
    protected void clearTranslate(int nInstance) {
    }

    @Implementation
    protected int getBrand(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.base.brand;
    }

    @Implementation
    protected int getDictionaryID(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.getDictionaryId();
    }

    @Implementation
    protected int getDictionaryEngineVersion(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.base.engineVersion;
    }

    @Implementation
    protected int getDictionaryMajorVersion(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.base.majorVersion;
    }

    @Implementation
    protected int getDictionaryMinorVersion(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.base.minorVersion;
    }

    @Implementation
    protected int getMarketingTotalWordsCount(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.getMarketingTotalWordsCount();
    }

    @Implementation
    protected int getHeaderInt(int nInstance, int field) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.getHeaderInt(field);
    }

    /** A header string of the base (its names); the base gives the same text in each localization. */
    @Implementation
    protected String getHeaderString(int nInstance, int field, int localization) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.base.headers.get(field);
    }

    @Implementation
    protected ArrayList<TreeMap> getStyleInfo(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? new ArrayList<TreeMap>() : e.getStyleInfo();
    }

    @Implementation
    protected String getArticlesJavaScript(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? "" : e.base.script;
    }

    // ---- registration: refused (the registration mode natives keep their defaults) --------------------------

    @Implementation
    protected boolean isDictionaryRegistered(int nInstance) {
        return false;
    }

    @Implementation
    protected boolean registerDictionary(int nInstance, String text) {
        return false;
    }

    // ---- localizations --------------------------------------------------------------------------------------

    @Implementation
    protected int getNumberOfLocalization(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.base.localizationCodes.size();
    }

    @Implementation
    protected int getLocalizationCodeByIndex(int nInstance, int index) {
        SampleEngine e = engine(nInstance);
        if (e == null || index < 0 || index >= e.base.localizationCodes.size()) {
            return 0;
        }
        return SampleBase.languageCode(e.base.localizationCodes.get(index));
    }

    @Implementation
    protected String getLocalizationNameByIndex(int nInstance, int index) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.base.localizationName(index);
    }

    @Implementation
    protected int setLocalizationByIndex(int nInstance, int index) {
        SampleEngine e = engine(nInstance);
        if (e == null || index < 0 || index >= e.base.localizationCodes.size()) {
            return SampleEngine.ERROR;
        }
        e.localization = index;
        return 0;
    }

    /** Selects the localization of the language code (the engine's form); 0, or an error if the base has none. */
    @Implementation
    protected int setLocalization(int nInstance, int language, String languageType) {
        SampleEngine e = engine(nInstance);
        if (e == null) {
            return SampleEngine.ERROR;
        }
        for (int i = 0; i < e.base.localizationCodes.size(); i++) {
            if (SampleBase.languageCode(e.base.localizationCodes.get(i)) == language) {
                e.localization = i;
                return 0;
            }
        }
        return SampleEngine.ERROR;
    }

    // ---- lists ----------------------------------------------------------------------------------------------

    @Implementation
    protected int getNumberOfList(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.getNumberOfList();
    }

    @Implementation
    protected int getListHeaderInt(int nInstance, int listIndex, int field) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.getListHeaderInt(listIndex, field);
    }

    /** The list's name of that type; the base gives the same names in each localization. */
    @Implementation
    protected String getListHeaderString(int nInstance, int listIndex, int localization, int type) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.getListHeaderString(listIndex, type);
    }

    @Implementation
    protected boolean isFullTextSearchList(int nInstance, int listIndex) {
        SampleEngine e = engine(nInstance);
        if (e == null) {
            return false;
        }
        int type = e.getListHeaderInt(listIndex, SampleEngine.HEADER_USAGE);
        return type >= 256 && type <= 511;
    }

    @Implementation
    protected boolean isListSorted(int nInstance, int listIndex) {
        SampleEngine e = engine(nInstance);
        return e != null && e.getListHeaderInt(listIndex, SampleEngine.HEADER_SORTED) == 1;
    }

    @Implementation
    protected int getMixedList(int nInstance) {
        return -1;
    }

    @Implementation
    protected boolean isListHasSound(int nInstance, int listIndex) {
        SampleEngine e = engine(nInstance);
        return e != null && e.listHas(listIndex, false);
    }

    @Implementation
    protected boolean hasPictures(int nInstance, int listIndex) {
        SampleEngine e = engine(nInstance);
        return e != null && e.listHas(listIndex, true);
    }

    @Implementation
    protected int setCurrentWordlist(int nInstance, int listIndex) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.setCurrentWordlist(listIndex);
    }

    @Implementation
    protected int getCurrentWordList(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.current;
    }

    @Implementation
    protected int getLanguageFrom(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.getListHeaderInt(e.current, SampleEngine.HEADER_LANGUAGE_FROM);
    }

    @Implementation
    protected int getLanguageTo(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.getListHeaderInt(e.current, SampleEngine.HEADER_LANGUAGE_TO);
    }

    @Implementation
    protected int recognizeLanguage(int nInstance, String text) {
        return getLanguageFrom(nInstance);
    }

    @Implementation
    protected boolean switchDirection(int nInstance, String text) {
        return false;
    }

    @Implementation
    protected boolean switchCurrentDirection(int nInstance) {
        return false;
    }

    @Implementation
    protected int getRealVariantIndexByTypeVariant(int nInstance, int variantType) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getRealVariantIndex(variantType);
    }

    @Implementation
    protected int getRealNumberOfVariants(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.getRealNumberOfVariants();
    }

    @Implementation
    protected int getVisibleNumberOfVariants(int nInstance, boolean visible) {
        return getRealNumberOfVariants(nInstance);
    }

    @Implementation
    protected int getTotalWordCount(int nInstance, int listIndex) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.getTotalWordCount(listIndex);
    }

    @Implementation
    protected int createCustomList(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.createCustomList();
    }

    @Implementation
    protected int removeCustomList(int nInstance, int listIndex) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.removeCustomList(listIndex);
    }

    @Implementation
    protected void resetSearch(int nInstance) {
        SampleEngine e = engine(nInstance);
        if (e != null) {
            e.resetSearch();
        }
    }

    @Implementation
    protected int getAlphabetType(int nInstance, int listIndex) {
        return 0;
    }

    @Implementation
    protected int getAlphabetTypeByText(int nInstance, String text) {
        return 0;
    }

    @Implementation
    protected char[] getCurrentAlphabetForList(int nInstance, int listIndex) {
        SampleEngine e = engine(nInstance);
        return e == null ? new char[0] : e.getAlphabet(listIndex);
    }

    // ---- levels ---------------------------------------------------------------------------------------------

    /** -1 goes back to the top level, else opens the folder of that local index; 0, or an error. */
    @Implementation
    protected int setCatalog(int nInstance, int local) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.setCatalog(local);
    }

    @Implementation
    protected LinkedList<Integer> getCurrentPath(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? new LinkedList<Integer>() : e.getCurrentPath();
    }

    @Implementation
    protected boolean hasHierarchy(int nInstance, int local) {
        SampleEngine e = engine(nInstance);
        return e != null && e.hasHierarchy(local);
    }

    @Implementation
    protected int getSubWordsCount(int nInstance, int listIndex, int local) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getSubWordsCount(listIndex, local);
    }

    @Implementation
    protected int checkSubwordsState(int nInstance, int listIndex, int local) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.checkSubwordsState(listIndex, local);
    }

    @Implementation
    protected int uncoverHierarchy(int nInstance, int listIndex, int local) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.uncoverHierarchy(listIndex, local);
    }

    @Implementation
    protected LinkedList<Integer> getPathsByGlobalIndex(int nInstance, int global) {
        SampleEngine e = engine(nInstance);
        return e == null ? new LinkedList<Integer>() : e.getPathsByGlobalIndex(e.current, global);
    }

    @Implementation
    protected LinkedList<Integer> getPathsByGlobalIndexAndList(int nInstance, int listIndex, int global) {
        SampleEngine e = engine(nInstance);
        return e == null ? new LinkedList<Integer>() : e.getPathsByGlobalIndex(listIndex, global);
    }

    @Implementation
    protected String getPathByGlobalIndex(int nInstance, int global, String delimiter, int wordCmp) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.getPathByGlobalIndex(e.current, global, delimiter);
    }

    @Implementation
    protected String getPathByGlobalIndexAndList(int nInstance, int listIndex, int global, String delimiter, int wordCmp) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.getPathByGlobalIndex(listIndex, global, delimiter);
    }

    /** Opens the levels of the word of that global index in the list; gives its local index, or -1. */
    @Implementation
    protected int goToByGlobalIndex(int nInstance, int global, int listIndex) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.goToByGlobalIndex(global, listIndex);
    }

    /** The local index of a linked word (its list and global index), with its levels opened. */
    @Implementation
    protected int getIdByLink(int nInstance, int listIndex, int global, int language) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.goToByGlobalIndex(global, listIndex);
    }

    // ---- words ----------------------------------------------------------------------------------------------

    @Implementation
    protected int getNumberOfWords(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? 0 : e.getNumberOfWords();
    }

    @Implementation
    protected String getWordByIndex(int nInstance, int local, int variant) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.getWordByIndex(local, variant);
    }

    @Implementation
    protected String getWordByIndexByListIndex(int nInstance, int listIndex, int global, int variant) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.getWordByIndexByListIndex(listIndex, global, variant);
    }

    @Implementation
    protected String getCurrentWord(int nInstance, int variant) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.getCurrentWord(variant);
    }

    @Implementation
    protected int getCurrentIndex(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getCurrentIndex();
    }

    @Implementation
    protected int getCurrentGlobalIndex(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getCurrentGlobalIndex();
    }

    @Implementation
    protected int localIndex2GlobalIndex(int nInstance, int local) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.localIndex2GlobalIndex(local);
    }

    @Implementation
    protected int getRealListIndex(int nInstance, int local) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getRealListIndex(local);
    }

    @Implementation
    protected int getRealGlobalIndex(int nInstance, int local) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getRealGlobalIndex(local);
    }

    @Implementation
    protected int getNotSortedRealGlobalIndex(int nInstance, int local, int variant) {
        return getRealGlobalIndex(nInstance, local);
    }

    @Implementation
    protected int getRealIndexesCount(int nInstance, int listIndex) {
        return 1;
    }

    /** {real list index, real global index} of a word of a list. */
    @Implementation
    protected int[] getRealIndexes(int nInstance, int listIndex, int local) {
        SampleEngine e = engine(nInstance);
        return e == null ? new int[]{-1, -1} : e.getRealIndexes(listIndex, local);
    }

    @Implementation
    protected boolean hasTranslation(int nInstance, int local) {
        SampleEngine e = engine(nInstance);
        return e != null && e.hasTranslation(local);
    }

    @Implementation
    protected int getNumberOfTranslations(int nInstance, int local) {
        return hasTranslation(nInstance, local) ? 1 : 0;
    }

    @Implementation
    protected int getWordByText(int nInstance, String text) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getWordByText(text);
    }

    /** {@code compare} 0: the word equal to the text; 1: the first word starting with it. */
    @Implementation
    protected int getWordByTextExtended(int nInstance, String text, boolean direction, int compare) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.find(text, compare == 1);
    }

    /** The nearest word to a typed text on the current level (see {@link SampleEngine#mostSimilar}). */
    @Implementation
    protected int getMostSimilarWordByText(int nInstance, String text) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getMostSimilarWordByText(text);
    }

    @Implementation
    protected int getScrollIndex(int nInstance, int listIndex, String text) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getScrollIndex(listIndex, text);
    }

    @Implementation
    protected int getWordByVariants(int nInstance, int[] variants, Object[] params, boolean byListIndex) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getWordByVariants(variants, params);
    }

    @Implementation
    protected byte[] getHistoryElementRaw(int nInstance, int global) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.getHistoryElementRaw(global);
    }

    @Implementation
    protected int checkHistoryElementRaw(int nInstance, byte[] element) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.checkHistoryElementRaw(element);
    }

    // ---- text -----------------------------------------------------------------------------------------------

    /** Case-sensitive comparison: by the collation, then by the characters. */
    @Implementation
    protected int strCmpA(String word, String other) {
        int c = SampleBase.compareKeys(word, other);
        if (c == 0) {
            c = (word == null ? "" : word).compareTo(other == null ? "" : other);
        }
        return Integer.signum(c);
    }

    /** Comparison by the collation: case, accents and punctuation ignored. */
    @Implementation
    protected int strICmp(String str1, String str2, int nInstance) {
        return Integer.signum(SampleBase.compareKeys(str1, str2));
    }

    /** The text's sort key. */
    @Implementation
    protected String getStrOfMass(int nInstance, String text, int from, int to) {
        return SampleBase.key(text);
    }

    /** {@code lower} true: the text in lower case, else in upper case. */
    @Implementation
    protected String toLowerUpperStr(int nInstance, boolean lower, String word) {
        if (word == null) {
            return null;
        }
        return lower ? word.toLowerCase(java.util.Locale.ROOT) : word.toUpperCase(java.util.Locale.ROOT);
    }

    @Implementation
    protected String trimStartEndDelimiters(int nInstance, String word) {
        if (word == null) {
            return null;
        }
        int start = 0;
        int end = word.length();
        while (start < end && !Character.isLetterOrDigit(word.charAt(start))) {
            start++;
        }
        while (end > start && !Character.isLetterOrDigit(word.charAt(end - 1))) {
            end--;
        }
        return word.substring(start, end);
    }

    @Implementation
    protected LinkedList<String> tokenizeStringByDatabaseDelims(int nInstance, String text) {
        return SampleEngine.tokenizeOriginal(text);
    }

    @Implementation
    protected boolean isSeparator(int nInstance, int symbol) {
        return !Character.isLetterOrDigit(symbol) && symbol != '\'' && symbol != '-';
    }

    @Implementation
    protected boolean isSymbolBelongToLanguage(int nInstance, int symbol, int language) {
        return Character.isLetter(symbol);
    }

    // ---- searches -------------------------------------------------------------------------------------------

    @Implementation
    protected int doAnagramSearch(int nInstance, String query) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.anagramSearch(query);
    }

    @Implementation
    protected int doSpellingSearch(int nInstance, String word) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.spellingSearch(word);
    }

    @Implementation
    protected int doFullTextSearch(int nInstance, String query, int maxWords) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.fullTextSearch(query, maxWords);
    }

    @Implementation
    protected int doFuzzySearch(int nInstance, String query, int maxWords, int maxDistance) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.fuzzySearch(query, maxWords, maxDistance);
    }

    @Implementation
    protected int prepareQueryAndDoWildCardSearch(int nInstance, int listIndex, String query, int maxWords,
                                                  boolean sound, Object wildcardSearchExtractedData) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.wildcardSearch(listIndex, query, maxWords);
    }

    @Implementation
    protected int advancedHeadwordSearch(int nInstance, String query, int direction, Object outAuxiliarySearchList) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.headwordSearch(query);
    }

    @Implementation
    protected int collocationsSearch(int nInstance, String query, int direction, Object outResult) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.collocationsSearch(query);
    }

    /** The sample base has no auxiliary search lists. */
    @Implementation
    protected int searchByAuxiliarySearchList(int nInstance, String text, int key, int language, int wildCardsAllowed) {
        return -1;
    }

    /** The sample base has no dictionary-for-search lists. */
    @Implementation
    protected int searchByDictionaryForSearchList(int nInstance, String text, Object outResult) {
        return -1;
    }

    @Implementation
    protected int groupSearchResultByHeadwords(int nInstance, int listIndex) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.groupSearchResultByHeadwords(listIndex);
    }

    @Implementation
    protected int sortSearchListRelevant(int nInstance, int listIndex, String text, Object[] query, int minRelevance) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.sortSearchListRelevant(listIndex, text);
    }

    @Implementation
    protected int sortResultByVariantType(int nInstance, int listIndex, int variantType) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.sortResultByVariantType(listIndex, variantType);
    }

    /** The words of the query, as the sort of the results compares them. */
    @Implementation
    protected Object[] prepareQueryForSortingSearchResults(int nInstance, String query, int language) {
        return SampleEngine.tokenize(query).toArray();
    }

    @Implementation
    protected Object[] prepareQueryForSortingSearchResults(int nInstance, String query, Object morphology) {
        return SampleEngine.tokenize(query).toArray();
    }

    /** The query as the full-text search takes it; puts its words and, with a morphology, their forms in {@code words}. */
    @Implementation
    protected String prepareQueryForFullTextSearch(int nInstance, String text, int flags, Object morphology,
                                                   HashSet<String> words) {
        List<String> tokens = SampleEngine.tokenize(text);
        SampleEngine e = engine(nInstance);
        if (words != null) {
            for (String token : tokens) {
                words.add(token);
                Object[] forms = morphology != null && e != null ? e.getWordForms(token) : null;
                if (forms != null) {
                    for (int i = 0; i < forms.length; i += 2) {
                        words.add((String) forms[i]);
                    }
                }
            }
        }
        return String.join(" ", tokens);
    }

    // ---- word forms -----------------------------------------------------------------------------------------

    @Implementation
    protected Object[] getWordFormsInternalMorpho(int nInstance, String word, int language) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.getWordForms(word);
    }

    @Implementation
    protected Object[] getWordFormsExternalMorpho(int nInstance, String word, Object morphology) {
        SampleEngine e = engine(nInstance);
        return e == null || morphology == null ? null : e.getWordForms(word);
    }

    /** Morphology base: the base forms of a word, each an {@code Object[]{String base, String[] tags}}; or null. */
    @Implementation
    protected Object[] getBaseForms(int nInstance, String word) {
        SampleEngine e = engine(nInstance);
        return e == null ? null : e.getBaseForms(word);
    }

    /** Morphology base: the inflection table of a base form with that word class tag. */
    @Implementation
    protected ArrayList morphoformsGetInfo(int nInstance, String word, String tag, Class formClass, Class itemClass) {
        SampleEngine e = engine(nInstance);
        return e == null ? new ArrayList<Object>() : e.getFormTables(word, tag, formClass, itemClass);
    }

    // ---- articles, pictures, sounds -------------------------------------------------------------------------

    @Implementation
    protected int translateWord(int nInstance, int local) {
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.translateWord(local, callbacks);
    }

    @Implementation
    protected int getCurrentWordPictureIndex(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getCurrentWordPictureIndex();
    }

    /** The picture's file (PNG), or null. */
    @Implementation
    protected byte[] getWordPicture(int nInstance, int pictureIndex, int quality) {
        SampleEngine e = engine(nInstance);
        SampleBase.Picture picture = e == null ? null : e.base.pictures.get(pictureIndex);
        return picture == null ? null : picture.data.clone();
    }

    @Implementation
    protected int getCurrentWordSoundIndex(int nInstance) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getCurrentWordSoundIndex();
    }

    @Implementation
    protected int getSoundIndexByText(int nInstance, String text) {
        SampleEngine e = engine(nInstance);
        return e == null ? -1 : e.getSoundIndexByText(text);
    }

    @Implementation
    protected boolean IsWordHasSound(int nInstance, String text) {
        return getSoundIndexByText(nInstance, text) >= 0;
    }

    @Implementation
    protected boolean PlaySoundByText(int nInstance, String text) {
        SampleEngine e = engine(nInstance);
        int index = e == null ? -1 : e.getSoundIndexByText(text);
        return index >= 0 && e.playSound(index, callbacks) == 0;
    }

    /**
     * Hands the samples of the sound to {@code buildSound(byte[], sampleRate, 2)}; 0, or an error. A sound fetched from
     * the sound server ({@link #setSpeexBuffer}) is played instead of the base's, once.
     */
    @Implementation
    protected int playSoundByIndex(int nInstance, int index, int type, int startTiming, int endTiming) {
        byte[] fetched = fetchedSound;
        if (fetched != null) {
            fetchedSound = null;
            return playWave(fetched);
        }
        SampleEngine e = engine(nInstance);
        return e == null ? SampleEngine.ERROR : e.playSound(index, callbacks);
    }

    /** A sound the app fetched from the sound server, for the next play: the stand-in server sends WAV files. */
    private byte[] fetchedSound;

    @Implementation
    protected void setSpeexBuffer(byte[] frame, int size) {
        fetchedSound = Arrays.copyOf(frame, size);
    }

    /** The 16-bit PCM of a WAV file to buildSound; an error if it is not one. */
    private int playWave(byte[] wav) {
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.length < 12 || in.getInt(0) != 0x46464952 || in.getInt(8) != 0x45564157) {
            return SampleEngine.ERROR;
        }
        int rate = 0;
        for (int at = 12; at + 8 <= wav.length; ) {
            int id = in.getInt(at);
            int size = in.getInt(at + 4);
            if (id == 0x20746d66) {
                rate = in.getInt(at + 12);
            } else if (id == 0x61746164 && rate > 0) {
                realNative.buildSound(Arrays.copyOfRange(wav, at + 8, Math.min(wav.length, at + 8 + size)), rate, 2);
                return 0;
            }
            at += 8 + size + (size & 1);
        }
        return SampleEngine.ERROR;
    }
}
