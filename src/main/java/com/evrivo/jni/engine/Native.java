/*
 * Binds Java to the engine library, which is loaded when the class is initialised, and keeps one
 * Java object per engine instance. Each object takes a distinct id from a shared static counter.
 * Most native methods take an nInstance argument, and the int-returning open overload passes this
 * object's id in that slot. The non-native add and build methods forward their arguments,
 * sometimes to a builder method of another name, to nativeProxy cast to DocumentBuilder.
 * flagTranslation, doUpdateSearch and setCssData read or write that builder's fields and listeners
 * directly. The generic morphoformsGetInfo wraps its native twin and turns a null result into an
 * empty list.
 */
package com.evrivo.jni.engine;

import android.os.Build;

import app.article.block.BaseBlock;
import app.article.block.MediaContainerBlock;
import app.engine.article.block.PopupArticleBlock;
import app.document.builder.DocumentBuilder;
import app.dictionary.brands.BrandGroup;
import app.dictionary.brands.BrandSelector;
import app.engine.brands.callback.SearchListener;
import app.engine.brands.callback.TranslationListener;
import app.dictionary.DictionaryController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Native
{

    /**
     * The short name handed to System.loadLibrary; the platform maps it to a file name of the form
     * held in ENGINE_LIB_FILENAME, here "libnative_engine.so".
     */
    private static final String ENGINE_LIB_NAME = "native_engine";
    /**
     * Built only to be passed to loadNativeLibrary, which ignores it.
     */
    private static final String ENGINE_LIB_FILENAME = "lib".concat(ENGINE_LIB_NAME).concat(".so");

    /**
     * Static, so one value is shared by every instance; nothing in this class reads or writes it.
     */
    public static String nativeLibraryDir;

    public native static boolean isSerialCorrect(String serial);

    /**
     * Shared id source for getNextId; it is static and atomic, so objects created on different
     * threads never draw the same value. It starts at 0, so the first object gets id 0 and the
     * second id 1; after Integer.MAX_VALUE, getAndIncrement wraps to Integer.MIN_VALUE.
     */
    public static final AtomicInteger first = new AtomicInteger(0);

    public static native int getEngineVersion();
    public static native int getEngineBuild();

    /**
     * Reads and advances the counter in one atomic step: with the counter at 5, this returns 5 and
     * leaves 6 for the next caller.
     */
    public static int getNextId()
    {
        return first.getAndIncrement();
    }

    /**
     * Runs once, when the class is initialised, so the library is loaded before any native method
     * of any instance can be called.
     */
    static
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.CUPCAKE)
        {
            loadNativeLibrary(ENGINE_LIB_NAME, ENGINE_LIB_FILENAME);
        } else
        {
            loadNativeLibrary(ENGINE_LIB_NAME, ENGINE_LIB_FILENAME);
        }
    }

    /**
     * Keeps the proxy for the builder forwarding below and draws the next id, which later becomes
     * the instance number for open.
     */
    public Native(final BrandGroup multibrand)
    {
        nativeProxy = multibrand;
        id = getNextId();
    }

    /**
     * An engine without an article builder, e.g. for a morphology base.
     */
    public Native()
    {
        // With a null proxy, any method here that casts nativeProxy and then calls it or reads its
        // fields throws NullPointerException, so such an object suits only the native methods,
        // open and getId.
        this(null);
    }

    /**
     * Hands the raw bytes and both offsets to the handler of the builder's controller; the
     * controller and the handler must both be non-null.
     */
    public void buildSound(byte[] data, int textShift, int realShift)
    {
        ((DocumentBuilder) nativeProxy).controller.handler.deliverData(data, textShift, realShift);
    }

    /**
     * Loads the library with {@link System#loadLibrary(String)}; the file name is not used.
     *
     * @param libName the name of the library
     * @param libFileName the name of the library file
     */
    public static void loadNativeLibrary(String libName, String libFileName)
    {
        // A missing or unloadable library is caught and its stack trace printed, so class
        // initialisation still succeeds; any native method called afterwards then throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the builder's addNoBreak and returns its answer unchanged. Like every
     * cast-and-forward method below, it throws ClassCastException if nativeProxy is a BrandGroup
     * that is not a DocumentBuilder.
     */
    public boolean addNoBr(String text, int displayFormats, int flags)
    {
        return ((DocumentBuilder) nativeProxy).addNoBreak(text, displayFormats, flags);
    }

    public boolean addUrl(String href, int displayFormats, String text, int flags)
    {
        return ((DocumentBuilder) nativeProxy).addUrl(href, displayFormats, text, flags);
    }

    public boolean addPopupImage(String media, int errorImageIndex, int displayFormats, int mediumImageIndex)
    {
        return ((DocumentBuilder) nativeProxy).addPopupImage(media, errorImageIndex, displayFormats, mediumImageIndex);
    }

    public boolean addInfoBlock(String media, int errorImageIndex, String text, int flags)
    {
        return ((DocumentBuilder) nativeProxy).addInfoBlock(media, errorImageIndex, text, flags);
    }

    /**
     * Forwards to addFlashCardLink, with all six ints in the same order.
     */
    public boolean addFlashCardsLink(int wordIndex, int test_type, int bigImageIndex, int sound, int taboo, int stress)
    {
        return ((DocumentBuilder) nativeProxy).addFlashCardLink(wordIndex, test_type, bigImageIndex, sound, taboo, stress);
    }

    /**
     * Forwards to addClosingBlock rather than to a method of matching name.
     */
    public boolean addSwitchState(String modifiedFlag, int formValue, int next)
    {
        return ((DocumentBuilder) nativeProxy).addClosingBlock(modifiedFlag, formValue, next);
    }

    /**
     * Forwards to addNumberedBlock, keeping all eight arguments in order.
     */
    public boolean addSwitch(String modifiedFlag, int formValue, int patternPosition, int errorImageIndex, int displayFormats, String errorImage, int big, int classIndex)
    {
        return ((DocumentBuilder) nativeProxy).addNumberedBlock(modifiedFlag, formValue, patternPosition, errorImageIndex, displayFormats, errorImage, big, classIndex);
    }

    /**
     * Forwards to addSpacer.
     */
    public boolean addSwitchControl(String id, int patternPosition, int errorImageIndex, int displayFormats, int classIndex)
    {
        return ((DocumentBuilder) nativeProxy).addSpacer(id, patternPosition, errorImageIndex, displayFormats, classIndex);
    }

    /**
     * Forwards to addBreakBlock.
     */
    public boolean addManagedSwitch(String value, int marker, int displayFormats)
    {
        return ((DocumentBuilder) nativeProxy).addBreakBlock(value, marker, displayFormats);
    }

    public boolean buildParagraph(String blockSize, int classIndex, int id, String flags, String autotype, String iOwnerID, String baseLine, int errorImageIndex, int displayFormats)
    {
        return ((DocumentBuilder) nativeProxy).addParagraph(blockSize, classIndex, id, flags, autotype, iOwnerID, baseLine, errorImageIndex, displayFormats);
    }

    public boolean buildLabel(String autotype, int displayFormats, int errorImageIndex, String htmlId, int patternPosition)
    {
        return ((DocumentBuilder) nativeProxy).addLabel(autotype, displayFormats, errorImageIndex, htmlId, patternPosition);
    }

    public boolean buildPhonetic(String text, int displayFormats)
    {
        return ((DocumentBuilder) nativeProxy).addPhonetic(text, displayFormats);
    }

    /**
     * The two metadata keys arrive as TMetadataExtKey objects and are passed on as they are,
     * without being serialized.
     */
    public boolean buildImage(int width, int height, int hitsLengthRaw3, int hitsLengthBottomRaw3,
                       int excludeItemsListIsDefined, String nameInTR, int filterTagRaw3, String idHtml, int iIndex, int iOwnerID,
                       TMetadataExtKey mediaMetadataKey, TMetadataExtKey imageMetadataKey)
    {
        return ((DocumentBuilder) nativeProxy).addImage(width, height, hitsLengthRaw3, hitsLengthBottomRaw3, excludeItemsListIsDefined, nameInTR, filterTagRaw3, idHtml, iIndex, iOwnerID, mediaMetadataKey, imageMetadataKey);
    }

    public boolean addUiElement(String shortId, int disabled, String stressSymbols, int clickedEventId)
    {
        return ((DocumentBuilder) nativeProxy).addUiElement(shortId, disabled, stressSymbols, clickedEventId);
    }

    public boolean buildSound(int soundType, int soundIndex, int flags, String audioSrcW, String audioSrcH, int downloadable, String showFullText)
    {
        return ((DocumentBuilder) nativeProxy).addSound(soundType, soundIndex, flags, audioSrcW, audioSrcH, downloadable, showFullText);
    }

    public boolean addList(String italic, int displayFormats, int flags, int classIndex, int elementIndex, String style, int className)
    {
        return ((DocumentBuilder) nativeProxy).addList(italic, displayFormats, flags, classIndex, elementIndex, style, className);
    }

    public boolean buildTable(String display, int displayFormats, int errorImageIndex, String styleAttr, String tableCellPadding, String tableBorder)
    {
        return ((DocumentBuilder) nativeProxy).addTable(display, displayFormats, errorImageIndex, styleAttr, tableCellPadding, tableBorder);
    }

    public boolean buildTableCol(String iColSpan, int displayFormats, int errorImageIndex, int classIndex, int patternPosition, int big, int elementIndex, String patternPositionName, int flags, String autotype, int hitsLengthRaw2, int hitsLengthRaw3, String iIndex, String media, String vAlign, String width)
    {
        return ((DocumentBuilder) nativeProxy).addTableColumn(iColSpan, displayFormats, errorImageIndex, classIndex, patternPosition, big, elementIndex, patternPositionName, flags, autotype, hitsLengthRaw2, hitsLengthRaw3, iIndex, media, vAlign, width);
    }

    public boolean buildTableRow(String text, int displayFormats, int errorImageIndex)
    {
        return ((DocumentBuilder) nativeProxy).addTableRow(text, displayFormats, errorImageIndex);
    }

    public boolean buildText(String text, int displayFormatFlags, int resIndex)
    {
        return ((DocumentBuilder) nativeProxy).addText(text, displayFormatFlags, resIndex);
    }

    /**
     * Forwards to addEndMarker, passing the string and both ints through.
     */
    public boolean buildDiv(String resIcon, int resStart, int resEnd)
    {
        return ((DocumentBuilder) nativeProxy).addEndMarker(resIcon, resStart, resEnd);
    }

    /**
     * Forwards to addTestBlock.
     */
    public boolean buildTest(String text, int X, int Y, int clicked)
    {
        return ((DocumentBuilder) nativeProxy).addTestBlock(text, X, Y, clicked);
    }

    public boolean buildTestToken(String placeholder, int length, int rows, int iIndex, String autofocus, String disabled)
    {
        return ((DocumentBuilder) nativeProxy).addTestToken(placeholder, length, rows, iIndex, autofocus, disabled);
    }

    public boolean buildTestInput(String nameInTR, int newValue, int patternPosition, int defaultVal, String defaultValue, String answer, String hint)
    {
        return ((DocumentBuilder) nativeProxy).addTestInput(nameInTR, newValue, patternPosition, defaultVal, defaultValue, answer, hint);
    }

    /**
     * Forwards to addHiddenBlock, keeping the argument order.
     */
    public boolean buildHideBlock(String historyId, int iId, int historyIndex, String text, int historyText)
    {
        return ((DocumentBuilder) nativeProxy).addHiddenBlock(historyId, iId, historyIndex, text, historyText);
    }

    public boolean buildHideControl(String text, int Y, int consoleHistory)
    {
        return ((DocumentBuilder) nativeProxy).addHideControl(text, Y, consoleHistory);
    }

    public boolean buildArticleEventHandler(String eventName, int newval, int eventType, int iIndex, String methodName)
    {
        return ((DocumentBuilder) nativeProxy).addEventHandler(eventName, newval, eventType, iIndex, methodName);
    }

    public boolean addLi(String marker, int patternPosition, int errorImageIndex)
    {
        return ((DocumentBuilder) nativeProxy).addListItem(marker, patternPosition, errorImageIndex);
    }

    /**
     * Builds the popup link block here instead of forwarding the arguments. Only an a_flags value
     * of exactly 1 marks the link local; any other value, for example 0 or 2, makes it external.
     * The builder's externalLink flag is updated before the block is added. Unlike buildLink,
     * dictionaryId is set whether the link is local or not.
     */
    public boolean addPopupArticle(String name, int errorImageIndex, int a_flags, int classIndex, int historyText, String sourceCode, String historyId)
    {
        DocumentBuilder coordinator = (DocumentBuilder) nativeProxy;
        // Example: a_flags 1 gives local true, so externalLink becomes false.
        boolean local = a_flags == 1;
        coordinator.externalLink = !local;
        MediaContainerBlock block = new PopupArticleBlock(errorImageIndex, null, BaseBlock.BlockType.EBlockPopupArticle);
        block.local = local;
        // classIndex becomes the block's list index and historyText its word index.
        block.listIndex = classIndex;
        block.wordIndex = historyText;
        block.dictionaryId = historyId;
        // The builder's answer about adding the block is returned unchanged.
        return coordinator.addLinkBlock(block);
    }

    public void buildWrong()
    {

    }

    // translation indicators
    public native void clearTranslate(int nInstance);

    /**
     * A result of 0 first clears the builder's article state: the external-link flag, the started
     * flag, the current block and both block bounds. Whatever the value, it is then passed to the
     * controller, the translation listener and the chained sink, in that order, skipping any that
     * is null. A nonzero result leaves the builder state untouched and is only passed on.
     */
    public void flagTranslation(int result)
    {
        DocumentBuilder coordinator = (DocumentBuilder) nativeProxy;
        // Clearing comes before any notification, so code reached through the controller, listener
        // or sink already sees the reset state when the result is 0.
        if (result == 0)
        {
            coordinator.externalLink = false;
            coordinator.articleStarted = false;
            coordinator.currentBlock = null;
            coordinator.blockStart = 0;
            coordinator.blockEnd = 0;
        }
        DictionaryController controller = coordinator.controller;
        if (controller != null)
        {
            controller.dispatchAction(result);
        }
        TranslationListener listener = coordinator.translationListener;
        if (listener != null)
        {
            listener.onTranslationFlag(result);
        }
        BrandSelector sink = coordinator.chainedSink;
        if (sink != null)
        {
            sink.selectIndex(result);
        }
    }

    /**
     * The listener is read from the builder on every call, so a listener set or cleared during a
     * search applies from the next progress value. With no listener the answer is always true.
     */
    public boolean doUpdateSearch(int progress)
    {
        // the search goes on unless the listener asks to stop it
        SearchListener listener = ((DocumentBuilder) nativeProxy).searchListener;
        if (listener != null && !listener.onSearchUpdate(progress))
        {
            return false;
        }
        return true;
    }

    /**
     * Stores both values on the builder without checking them; a later call overwrites the earlier
     * values.
     */
    public void setCssData(int fontIndex, String style)
    {
        DocumentBuilder coordinator = (DocumentBuilder) nativeProxy;
        coordinator.cssFontIndex = fontIndex;
        coordinator.cssStyle = style;
    }

    /**
     * Builds the link block here instead of forwarding the arguments. The link is local only when
     * displayFormats is exactly 1; any other value marks it external on the builder. filename
     * becomes the label, docIndex the anchor index and fDocID the target.
     */
    public boolean buildLink(String word, int errorImageIndex, int displayFormats, int classIndex, int historyText, String filename, int docIndex, String filenameTokenTag, int fDocID)
    {
        DocumentBuilder coordinator = (DocumentBuilder) nativeProxy;
        boolean local = displayFormats == 1;
        coordinator.externalLink = !local;
        MediaContainerBlock block = new MediaContainerBlock(errorImageIndex, null, BaseBlock.BlockType.EBlockTypeLink);
        block.local = local;
        block.listIndex = classIndex;
        block.wordIndex = historyText;
        block.anchorIndex = docIndex;
        block.label = filename;
        // Only external links get filenameTokenTag as their dictionary id; a local link keeps
        // whatever value the block had after construction.
        if (!local)
        {
            block.dictionaryId = filenameTokenTag;
        }
        block.target = fDocID;
        return coordinator.addLinkBlock(block);
    }

    public native int getBrand(int nInstance);

    public int getId()
    {
        return id;
    }

    /**
     * Final, and set only in the constructor. The forwarding methods require it to be a
     * DocumentBuilder, and the no-arg constructor leaves it null.
     */
    public final BrandGroup nativeProxy;

    /**
     * Public and not final; open(String, long, long) reads it at call time, so changing it changes
     * the instance number used by later opens.
     */
    public int id;

    /**
     * Neither read nor written by the Java code of this class.
     */
    public long enginePtr;

    public native int open(String dicFile, int first10, long as, long first11);

    /**
     * Supplies this object's id as the instance number; for example, with id 3, open("x", 0L,
     * 1000L) calls the native open("x", 3, 0L, 1000L). The native method's answer is returned as
     * is.
     */
    public int open(String dicFile, long offset, long length)
    {
        return open(dicFile, id, offset, length);
    }

    public native void close(int nInstance);

    public native int getTypeCategory(int nInstance, int word);

    public native int getScrollIndex(int nInstance, int word, String historyId);

    public native int setCurrentWordlist(int nInstance, int item_model);

    public native int setCatalog(int nInstance, int cl_id);

    public native int getCurrentWordList(int nInstance);

    public native int getHeaderInt(int nInstance, int word);

    public native String getHeaderString(int nInstance, int word, int scrollIndex);

    public native int getTotalWordCount(int nInstance, int word);

    public native int getCurrentIndex(int nInstance);

    public native void resetSearch(int nInstance);

    public native int getWordByText(int nInstance, String text);

    public native int getWordByTextExtended(int nInstance, String text, boolean lang, int flags);

    public native String trimStartEndDelimiters(int nInstance, String word);

    public native int getRealIndexesCount(int nInstance, int word);

    public native int[] getRealIndexes(int nInstance, int word, int index);

    public native int getRegistrationMode(int nInstance);

    public native int doAnagramSearch(int nInstance, String filterSourceCounts);

    public native int doSpellingSearch(int nInstance, String filterSourceCounts);

    public native int doFullTextSearch(int nInstance, String oldCostSum, int use_all_word_searching);

    public native int doFuzzySearch(int nInstance, String oldCostSum, int maxdist, int use_all_word_searching);

    public native int getAlphabetType(int nInstance, int index);

    public native int getAlphabetTypeByText(int nInstance, String word);

    public native int goToByGlobalIndex(int nInstance, int index, int languageNumber);

    public native int getCurrentWordSoundIndex(int nInstance);

    public native byte[] getWordPicture(int nInstance, int index, int type);

    public native LinkedList<Integer> getCurrentPath(int nInstance);

    public native byte[] getHistoryElementRaw(int nInstance, int index);
    
    public native int checkHistoryElementRaw(int nInstance, byte[] element);
    
    /**
     * Unlike most native methods here, this takes no instance number; strCmpA, strICmp,
     * getNumberOfList and the static version queries also take none.
     */
    public native void setSpeexBuffer(byte [] frame, int size);
    
    public native String getCurrentWord(int nInstance, int index);

    public native String getWordByIndexByListIndex(int nInstance, int index, int list, int mode);

    public native int getWordByVariants(int nInstance, int[] variants, Object[] params, boolean byListIndex);

    public native LinkedList<String> tokenizeStringByDatabaseDelims(int nInstance, String text);

    public native int getCurrentGlobalIndex(int nInstance);

    public native String getWordByIndex(int nInstance, int index, int variant);

    public native int getNumberOfWords(int nInstance);

    public native int localIndex2GlobalIndex(int nInstance, int word_num);

    public native int getNumberOfLocalization(int nInstance);

    public native int getLocalizationCodeByIndex(int nInstance, int index);

    public native String getLocalizationNameByIndex(int nInstance, int index);

    public native int setLocalizationByIndex(int nInstance, int index);

    public native boolean isDictionaryHasStress(int nInstance);

    public native int setLocalization(int nInstance, int from, String euro_lang_type);

    public native int getLanguageFrom(int nInstance);

    public native int getLanguageTo(int nInstance);

    public native int getMixedList(int nInstance);

    public native String getMixedLanguages(int nInstance, int index);

    public native boolean isMixedList(int nInstance, int index);

    public native boolean isListHasSound(int nInstance, int index);

    public byte[] getRegistrationData(int nInstance, int index)
    {
        return null;
    }

    public native boolean isDictionaryRegistered(int nInstance);

    public void setRegistrationData(int nInstance, byte[] hash)
    {
    }

    public native void setRegistrationMode(int nInstance, int hash);

    public native int getNumberOfList(int index);

    /**
     * The int and Object overloads differ only in their third parameter. Java picks between them
     * by the argument's static type: an int selects this overload, while an Integer selects the
     * Object one, because matching without unboxing is tried first.
     */
    public native Object[] prepareQueryForSortingSearchResults(int nInstance, String punctuation, int request);

    public native Object[] prepareQueryForSortingSearchResults(int nInstance, String punctuation, Object morphology);

    public native String prepareQueryForFullTextSearch(int nInstance, String text, int flags, Object morphology, HashSet<String> words);

    public native int getRealVariantIndexByTypeVariant(int nInstance, int request);

    public native LinkedList<Integer> getPathsByGlobalIndex(int nInstance, int word_number);

    public native LinkedList<Integer> getPathsByGlobalIndexAndList(int nInstance, int wordIndex, int mbrIndex);

    public native String getPathByGlobalIndex(int nInstance, int word_number, String lowercaseWord, int lowercaseVariant);

    public native String getPathByGlobalIndexAndList(int nInstance, int word_number, int unaccent, String lowercaseWord, int lowercaseVariant);

    public native int sortResultByVariantType(int nInstance, int request, int sortByHits);

    public native int createCustomList(int nInstance);

    public native int removeCustomList(int nInstance, int user_num);

    public native int getRealNumberOfVariants(int nInstance);

    public native int[] getInitialListAndWordIndexes(int nInstance, int item_model);

    public native int getRealListIndex(int nInstance, int user_num);

    public native int getNotSortedRealGlobalIndex(int nInstance, int mbrIndex, int request);

    public native Object[] getWordFormsInternalMorpho(int nInstance, String word, int state);

    public native int getListHeaderInt(int nInstance, int request, int descriptor);

    public native String getListHeaderString(int nInstance, int request, int state, int position);

    public native boolean isFullTextSearchList(int nInstance, int descriptor);

    public native boolean isSymbolBelongToLanguage(int nInstance, int word_num, int state);

    public native boolean hasPictures(int nInstance, int offset);

    public native boolean hasTranslation(int nInstance, int offset);

    public native char[] getCurrentAlphabetForList(int nInstance, int index);

    public native String strEffectiveCopy(int nInstance, String src, int destination);

    public native String toLowerUpperStr(int nInstance, boolean uppercase, String word);

    public native int getDictionaryID(int nInstance);

    public native int getDictionaryEngineVersion(int nInstance);

    public native int getNumberOfTranslations(int nInstance, int index);

    public native int getRealGlobalIndex(int nInstance, int index);

    public native int getMostSimilarWordByText(int nInstance, String word);

    public native boolean PlaySoundByText(int nInstance, String text);

    public native boolean IsWordHasSound(int nInstance, String text);

    public native int getSoundIndexByText(int nInstance, String text);

    public native int playSoundByIndex(int nInstance, int index, int type, int start_timing , int end_timing);

    public native boolean isListSorted(int nInstance, int descriptor);
    
    public native int uncoverHierarchy(int nInstance, int request, int state);
    
    public native boolean hasHierarchy(int nInstance, int request);
    
    public native int groupSearchResultByHeadwords(int nInstance, int page);

    public native int sortSearchListRelevant(int nInstance, int index, String text, Object[] array, int flag);

    public native boolean switchDirection(int nInstance, String text);

    public native int recognizeLanguage(int nInstance, String text);
    
    public native String getArticlesJavaScript(int nInstance);
                                                                    
    public native boolean registerDictionary(int nInstance, String text);

    public native int advancedHeadwordSearch(int nInstance, String query, int searchdirection, Object outAuxiliarySearchList);

    public native int collocationsSearch(int nInstance, String query, int searchdirection, Object outResult);

    public native int prepareQueryAndDoWildCardSearch(int nInstance, int t, String text, int recOffset, boolean oleny, Object wildcardSearchExtractedData);

    public native int searchByAuxiliarySearchList(int nInstance, String t, int index, int l, int wildCardsAllowed);

    public native int searchByDictionaryForSearchList(int nInstance, String text, Object outResult);

    public native int getMarketingTotalWordsCount(int nInstance);

    public native boolean switchCurrentDirection(int nInstance);

    public native int getDictionaryMinorVersion(int nInstance);

    public native int getDictionaryMajorVersion(int nInstance);


    /**
     * The media argument is untyped and is passed through unchanged; what it must contain is up to
     * the builder.
     */
    public boolean addMediaContainer(String text, int wordIndex, int displayFormars, Object media)
    {
        return ((DocumentBuilder) nativeProxy).addMediaContainer(text, wordIndex, displayFormars, media);
    }

    public native boolean isDictionaryHasTaboo(int nInstance);

    public native boolean isSeparator(int nInstance, int word);
    
    public native int getCurrentWordPictureIndex(int nInstance);

    public native String getStrOfMass(int nInstance, String listIterator, int firstChar, int secondChar);
    
    public native Object[] getCurrentWordStylizedVariant(int nInstance, int selectedVariant);

    public native int strCmpA(String word, String lastFixedWord);

    public native int getVisibleNumberOfVariants(int nInstance, boolean visible);

    public native ArrayList<TreeMap> getStyleInfo(int nInstance);

    public native int strICmp(String str1, String str2, int compare_size);

    public native int getSubWordsCount(int nInstance, int word_num, int searchUU);

    public native int[] getMorphoTips(int nInstance, int index, String normalizedWord, Object morphoTips);

    public native Object[] getWordFormsExternalMorpho(int nInstance, String word, Object morphoTips);
    
    public native int translateWord(int nInstance, int wordIndex);
    
    public native int checkSubwordsState(int nInstance, int word_num, int searchUU);

    // morphology bases

    /**
     * Base forms of an inflected word: each an {@code Object[]{String baseForm, String[] tags}}.
     */
    public native Object[] getBaseForms(int nInstance, String word);

    /**
     * Raw native counterpart that the generic overload calls with this object's id; its result may
     * be null.
     */
    public native ArrayList morphoformsGetInfo(int nInstance, String word, String tag, Class formClass, Class itemClass);

    /**
     * The inflection tables of a base form with the given tag, built as {@code formClass} objects holding
     * {@code itemClass} rows.
     */
    public <T> ArrayList<T> morphoformsGetInfo(String word, String tag, Class<T> formClass, Class<?> itemClass)
    {
        // The raw list is returned as ArrayList<T> without checking its elements, so an element
        // that is not a T fails only when it is read as one.
        ArrayList forms = morphoformsGetInfo(id, word, tag, formClass, itemClass);
        // A null result becomes a new empty list, so callers can iterate without a null check; a
        // non-null list, even an empty one, is returned as it came.
        return forms == null ? new ArrayList<T>() : forms;
    }
    
    public native int getIdByLink(int nInstance, int historyIndex, int history_number, int list);
}
