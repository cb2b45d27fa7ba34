/*
 * Wraps one native dictionary engine: nearly every instance method forwards to the Native bridge
 * and passes the engine id that the bridge itself reports. A DocumentBuilder is created first and
 * handed to the Native constructor, and the field declaration order keeps it non-null at that
 * point. open records the path, opens the given file range through the native side and sets the
 * opened flag; close clears the flag, and isOpen reads it. Besides plain forwarding, the class
 * decodes and scales word pictures and turns native style maps into SldStyleInfo objects. Its
 * nested enums map native integer codes to list types, additional-info types, alphabets and
 * full-text search types.
 */
package com.evrivo.wrappers.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.util.DictionaryUtils;
import app.document.builder.DocumentBuilder;
import app.dictionary.brands.Brand;
import app.dictionary.Language;
import app.dictionary.WordListNavigator.CatalogNavigator;
import app.dictionary.lists.access.CatalogNavigatorImpl;
import app.dictionary.engine.info.DictionaryInfo;
import app.dictionary.engine.info.DictionaryInfoImpl;
import app.dictionary.engine.list.EngineWordList;
import app.wordlist.WordListInfo;
import app.dictionary.ui2.BrandSpecs;

import com.evrivo.core.WordItem;
import com.evrivo.jni.engine.Native;
import com.evrivo.translation.SldStyleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Java side of the native dictionary engine.
 * Gives access to word lists, catalogs and word search, and to the pictures, sounds
 * and history of the dictionary words.
 *
 * @see Native
 */
public class JNIEngine {

    /**
     * Alphabet groups of the languages that use several alphabets.
     */
    public static final List<Alphabet> chineseAlphabets= Arrays.asList(new JNIEngine.Alphabet[]{JNIEngine.Alphabet.EAlphabet_Chin_Pinyin, JNIEngine.Alphabet.EAlphabet_Chin_Hierogliph});
    public static final List<Alphabet> koreanAlphabets = Arrays.asList(new JNIEngine.Alphabet[]{JNIEngine.Alphabet.EAlphabet_Kore_Pinyin, JNIEngine.Alphabet.EAlphabet_Kore_Hangul});
    public static final List<Alphabet> japaneseAlphabets = Arrays.asList(new JNIEngine.Alphabet[]{JNIEngine.Alphabet.EAlphabet_Japa_Romanji, JNIEngine.Alphabet.EAlphabet_Japa_Kana, JNIEngine.Alphabet.EAlphabet_Japa_Kanji});
    /**
     * The groups sit in the same order as languageCodes below (Chinese, Korean, Japanese), so
     * index i of one list pairs with index i of the other.
     */
    public static final List<List<Alphabet>> alphabetGroups = Arrays.asList(new List[]{JNIEngine.chineseAlphabets, JNIEngine.koreanAlphabets, JNIEngine.japaneseAlphabets});
    public static final List<Language> languageCodes = Arrays.asList(new Language[]{Language.Chinese, Language.Korean, Language.Japanese});
    /**
     * Settings passed to the native side.
     */
    public final DocumentBuilder settings = new DocumentBuilder();
    /**
     * Bridge to the native engine.
     */
    public final Native nativeEngine = new Native(settings);
    /**
     * Path of the dictionary file
     */
    public String path;
    /**
     * Mark engine as opened(true) or not(false)
     */
    public boolean opened;

    /**
     * Static form of the header lookup: it reaches the bridge through getNative and passes the
     * engine's id with the header, word list and list indexes unchanged.
     */
    public static String getListHeader(JNIEngine engine, int headerIndex, int intCurrentWordList, int intCurrentListIndex) {
         return getNative(engine).getListHeaderString(engine.getId(), headerIndex, intCurrentWordList, intCurrentListIndex);
    }

    /**
     * Looks up one exact spelling by pairing a single type slot, holding the literal value 2, with
     * a single variant slot holding the word; the final native flag is always true here, and the
     * native index is returned as is.
     */
    public int findWordExact(String word) {
        int[] types = new int[1];
        types[0] = 2;
        String[] variants = new String[1];
        variants[0] = word;
        int res = this.nativeEngine.getWordByVariants(this.getId(), types, variants, true);
        return res;
    }

    /**
     * Searches by the word alone under the FullTextSearchBase ordinal, which is 0 by its position
     * in FullTextSearchType; the caller chooses the final native flag.
     */
    public int findWord(String word, boolean useRegularSearch) {
        int[] types = new int[1];
        types[0] = JNIEngine.FullTextSearchType.FullTextSearchBase.ordinal();
        String[] variants = new String[1];
        variants[0] = word;
        int res = this.nativeEngine.getWordByVariants(this.getId(), types, variants, useRegularSearch);
        return res;
    }

    /**
     * Get index of the searched word, searching by the word and a variant
     *
     * @param word          searched word
     * @param useNewFuzzy   use Fuzzy search
     */
    public int findWordWithVariants(String word, String variants, boolean useNewFuzzy) {
        // The types and variants arrays are built as parallel pairs of equal length. Slot 0 sends
        // word under the base ordinal 0, and slot 1 sends variants under the headword ordinal 1.
        int[] types = new int[2];
        types[0] = JNIEngine.FullTextSearchType.FullTextSearchBase.ordinal();
        types[1] = JNIEngine.FullTextSearchType.FullTextSearchHeadword.ordinal();
        String[] variantsArray = new String[2];
        variantsArray[0] = word;
        variantsArray[1] = variants;
        int res = this.nativeEngine.getWordByVariants(this.getId(), types, variantsArray, useNewFuzzy);
        return res;
    }

    /**
     * Static access to the bridge, used by getListHeader; it returns the same final object on
     * every call.
     */
    public static Native getNative(JNIEngine engine) {
        return engine.nativeEngine;
    }

    public int getScrollIndex(int listIndex, String text) {
        // Forwards the list index and text with this engine's id; the returned position comes
        // straight from the native side.
        return this.nativeEngine.getScrollIndex(this.getId(), listIndex, text);
    }

    public int getMostSimilarWordIndex(String text) {
        return this.nativeEngine.getMostSimilarWordByText(this.getId(), text);
    }

    /**
     * Compares two specified strings alphabetically.
     *
     * @param firstString compared string
     * @param secondString compared string
     */
    public int compareStrings(String firstString, String secondString) {
        // Unlike compareIgnoreCase, this comparison sends no engine id to the native side, only
        // the two strings.
        int res = nativeEngine.strCmpA(firstString, secondString);
        return res;
    }

    /**
     * Decodes the picture of the specified dictionary word and scales it to the brand's maximum side
     * or, if there is none, to the screen density.
     *
     * @return The scaled bitmap, or null if the word has no picture or it could not be decoded.
     *
     * @param item            is dictionary word which contains picture
     */
    public Bitmap getWordBitmap(Context context, WordItem item) {
        // Getting information about the picture
        byte[] pictureData = nativeEngine.getWordPicture(this.getId(), item.getItemId(), 0);
        // Without picture bytes for the item there is nothing to decode; the lookup uses the item
        // id with its third argument fixed at 0.
        if (pictureData == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The same options object serves both decodes, so RGB_565, two bytes per pixel with no
        // alpha, applies to each of them.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // This first decode is made to fill outWidth and outHeight in options; the bitmap it
        // returns is not kept.
        BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);

        // Scaling the picture by creating scaled bitmap
        int width = options.outWidth;
        int height = options.outHeight;
        // A non-positive size means the decoder could not read the bytes as an image, so no bitmap
        // is produced.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // BrandSpecs picks the maximum side from the item and the bounds just read; a value of
        // zero or less selects the density branch instead.
        int maxLength = BrandSpecs.getInstance().getMaxPictureSide(
                context, item, options);
        // With a brand limit, the longer side becomes maxLength and the other keeps the ratio; the
        // long cast keeps the product from overflowing int. Example: 800×400 with maxLength 200
        // gives 200×100, while 300×600 gives 100×200, and a square uses the else branch and stays
        // square.
        if (maxLength > 0) {
            if (width > height) {
                width = maxLength;
                height = (int)(maxLength * (long) options.outHeight / options.outWidth);
            } else {
                width = (int)(maxLength * (long) options.outWidth / options.outHeight);
                height  = maxLength;
            }
        } else {
            // Without a brand limit the decoded size is scaled to the screen density, so 100×50 at
            // density 2.0 becomes 200×100.
            final float density = context.getResources().getDisplayMetrics().density;
            width = Math.round(width * density);
            height = Math.round(height * density);
        }
        // Integer division or rounding can still yield 0: a 1000×1 picture with maxLength 200
        // gives a height of 200 * 1 / 1000 = 0, and a zero-sized scaled bitmap cannot be created.
        if (width <= 0 || height <= 0) {
            return null;
        }

        // Load the bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        int inSampleSize = 1;
        // Doubles the sample size only while the source divided by twice the current size still
        // exceeds the target on both sides, so subsampling keeps the decoded picture above the
        // target. Example: 800×400 to 200×100 gives 400 > 200 and 200 > 100, so the size becomes
        // 2; then 200 > 200 fails, and the decode runs at 400×200.
        while ((options.outWidth / 2 / inSampleSize > width) && (options.outHeight / 2 / inSampleSize) > height) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        // The options now carry inSampleSize, so this decode produces a subsampled bitmap with
        // pixels; it can still return null.
        Bitmap b1 = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
        if (b1 == null) {
            return null;
        }
        Bitmap b2 = Bitmap.createScaledBitmap(b1, width, height, true);
        // createScaledBitmap can hand back the same bitmap when it already has the requested size,
        // so only a distinct source is recycled; recycling the returned bitmap would make it
        // unusable.
        if (b1 != b2) {
            b1.recycle();
        }
        if (b2 == null) {
            return null;
        }
        return b2;
    }

    /**
     * Opens dictionary database specified by the given file path.
     *
     * @param databaseFilePath path of the dictionary file
     *
     * @exception Exception thrown if database was not opened normally
     *
     * @return opened engine object
     */
    public JNIEngine open(String databaseFilePath, long offset, long length) throws Exception {
        // Locks on the class, so opens are serialized across all JNIEngine instances, not just
        // within this one.
        synchronized (JNIEngine.class) {
            // The path is stored before the native open, so it keeps the new value even when
            // opening fails, while opened keeps its previous value.
            this.path = databaseFilePath;
            int errorCode = this.nativeEngine.open(databaseFilePath, this.getId(), offset, length);
            if (errorCode != 0) {
                // Any nonzero native result counts as failure. Locale.US keeps the hex error code
                // and the offset digits in the same form on every device locale.
                Exception exc = new Exception(String.format(Locale.US, "errorId = 0x%X, path = %s, offset = %d", errorCode, databaseFilePath, offset));
                exc.printStackTrace();
                throw exc;
            }
            this.opened = true;
            // Returns this, so a caller can chain a call onto the opened engine.
            return this;
        }
    }

    /**
     * Get the word of the specified index in the specified word list.
     *
     * @param pos            is  global index of the word
     * @param listNumber     is a number of the wordlist to get the word from
     */
    public String getWordByIndex(int pos, int listNumber) {
        return nativeEngine.getWordByIndex(getId(), pos, listNumber);
    }

    /**
     * Clear the current translation.
     */
    public void clearTranslation() {
        nativeEngine.clearTranslate(getId());
    }

    /**
     * Get the raw data of the history element of the specified index.
     */
    public byte[] getHistoryElement(int index) {
        byte[] res = nativeEngine.getHistoryElementRaw(getId(), index);
        return res;
    }

    public int compareIgnoreCase(String firstString, String secondString) {
        int res = nativeEngine.strICmp(firstString, secondString, getId());
        return res;
    }

    public DictionaryInfo getDictionaryInfo() {
        // Each call builds a new info object around this engine; nothing is cached here.
        return new DictionaryInfoImpl(this);
    }

    public WordListInfo createListAccessor(int listNumber) {
        // Each call builds a new EngineWordList for the given list number; nothing is cached here.
        return new EngineWordList(this, listNumber);
    }

    /**
     * Synchronized on this instance, the same monitor isOpen takes; open takes the class monitor
     * instead.
     */
    public synchronized void close() {
        nativeEngine.close(getId());
        this.opened = false;
    }

    public byte[] getWordPicture(int globalIndex, int codePage) {
        // Same native lookup that getWordBitmap uses, but with the caller's index and code page,
        // and it returns the raw bytes without decoding.
        return this.nativeEngine.getWordPicture(this.getId(), globalIndex, codePage);
    }

    public enum AdditionalInfoType {
        NotAdditional,
        RegularAdditional,
        SpecialAdditional;

        private AdditionalInfoType() {
        }

        /**
         * Code 3 is the regular additional list. Codes 768 to 1023 are special only when
         * BrandSpecs accepts them, and every other code is logged as an error and gives
         * NotAdditional. Example: 3 gives RegularAdditional, 800 gives SpecialAdditional or
         * NotAdditional depending on BrandSpecs, and 5 gives NotAdditional.
         */
        public static AdditionalInfoType fromCode(int code) {
            if ((code != 3)) {
                if ((code < 768) || (code > 1023) || (!BrandSpecs.getInstance().isSpecialListType(code))) {
                    Log.e("shdd", String.format("eWordListTypeAdditional error. Only Additional list types available (type >= 0x100 && type <= 0x1FF) now type is(hex):%x", Integer.valueOf(code)));
                    return NotAdditional;
                } else {
                    return SpecialAdditional;
                }
            }

            return RegularAdditional;
        }
    }

    public int playSoundByIndex(int index, int param) {
        return this.nativeEngine.playSoundByIndex(this.getId(), index, 1, -1, param);
    }

    public Brand getBrand() {
        // The native value is used as a position in Brand.values(), so it must lie within the
        // enum's range or an ArrayIndexOutOfBoundsException follows. Reordering the Brand
        // constants changes which brand each value maps to.
        return Brand.values()[this.nativeEngine.getBrand(this.getId())];
    }

    public LinkedList<Integer> getPathsByGlobalIndex(int globalIndex) {
        return this.nativeEngine.getPathsByGlobalIndex(this.getId(), globalIndex);
    }

    public boolean playSoundByText(String text) {
        return this.nativeEngine.PlaySoundByText(this.getId(), text);
    }

    public enum eWordListType {
        UNKNOWN,
        DICTIONARY,
        CATALOG,
        ADDITIONAL_INFO,
        REGULAR_SEARCH,
        FULL_SEARCH_TEXT,
        HIDDEN,
        GRAMMATICTEST,
        DICTIONARY_FOR_SEARCH,
        MORPHOLOGY_BASE_FORM,
        MORPHOLOGY_INFLECTION_FORM,
        MORPHOLOGY_ARTICLES,
        ARTICLES_HIDE_INFO,
        FLASH_CARDS_FRONT,
        FLASH_CARDS_BACK,
        GAME_ARTICLES,
        IN_APP,
        FULL_TEXT_AUXILIARY,
        POPUP_ARTICLES,
        INTERACTIVE_INFO,
        CUSTOM,
        AUXILIARY_SEARCH;

        private eWordListType() {
        }

        /**
         * Codes are not the enum ordinals. Exact values 1 to 4 and 512 to 516 map one to one, and
         * all of 256 to 511 give FULL_SEARCH_TEXT; the checks run in this order, so the exact
         * values win.
         */
        public static eWordListType fromCode(int code) {
            if (code == 1) {
                return DICTIONARY;
            } else if (code == 2) {
                return CATALOG;
            } else if (code == 3) {
                return ADDITIONAL_INFO;
            } else if (code == 4) {
                return REGULAR_SEARCH;
            } else if (code >= 256 && code <= 511) {
                return FULL_SEARCH_TEXT;
            } else if (code == 512) {
                return HIDDEN;
            } else if (code == 513) {
                return DICTIONARY_FOR_SEARCH;
            } else if (code == 514) {
                return MORPHOLOGY_BASE_FORM;
            } else if (code == 515) {
                return MORPHOLOGY_INFLECTION_FORM;
            } else if (code == 516) {
                return GRAMMATICTEST;
            } else if ((code < 768) || (code > 1023)) {
                if (code >= 1280 && code <= 1535) {
                    return INTERACTIVE_INFO;
                } else if (code == 1536) {
                    return MORPHOLOGY_ARTICLES;
                } else if (code == 1537) {
                    return ARTICLES_HIDE_INFO;
                } else if (code == 1538) {
                    return GAME_ARTICLES;
                } else if (code == 1539) {
                    return FLASH_CARDS_FRONT;
                } else if (code == 1540) {
                    return FLASH_CARDS_BACK;
                } else if (code == 1541) {
                    return IN_APP;
                } else if (code == 1542) {
                    return FULL_TEXT_AUXILIARY;
                } else if (code == 1546) {
                    return POPUP_ARTICLES;
                } else if (code == 1549) {
                    return CUSTOM;
                } else {
                    if (code == 1577) {
                        return AUXILIARY_SEARCH;
                    }

                    return UNKNOWN;
                }
            } else {
                // Within 768 to 1023 the result depends on BrandSpecs: 800, for example, is
                // ADDITIONAL_INFO if it is listed as special, and UNKNOWN otherwise.
                return BrandSpecs.getInstance().isSpecialListType(code) ? ADDITIONAL_INFO : UNKNOWN;
            }
        }

        /**
         * Compares by identity, which is exact for enum constants; with no arguments the result is
         * false, and a null entry never matches.
         */
        public boolean matchesAny(eWordListType... types) {
            int count = types.length;

            for (int index = 0; index < count; ++index) {
                JNIEngine.eWordListType type = types[index];
                if (this == type) {
                    return true;
                }
            }

            return false;
        }
    }

    public LinkedList<String> tokenizeString(String text) {
        // A null text returns a new empty list without calling the native side; any other text,
        // the empty string included, goes to the native tokenizer.
        if (text == null) {
            return new LinkedList<>();
        } else {
            return this.nativeEngine.tokenizeStringByDatabaseDelims(this.getId(), text);
        }
    }

    public int getCurrentWordSoundIndex() {
        return this.nativeEngine.getCurrentWordSoundIndex(this.getId());
    }

    public int setCatalog(int index) {
        // Forwards the catalog index and returns the native result unchanged; setCurrentWordlist
        // below works the same way for word lists.
        return this.nativeEngine.setCatalog(this.getId(), index);
    }

    public int setCurrentWordlist(int index) {
        return this.nativeEngine.setCurrentWordlist(this.getId(), index);
    }

    public CatalogNavigator createCatalogNavigator() {
        return new CatalogNavigatorImpl(this);
    }

    /**
     * Every forwarding method passes this id, read from the bridge on each call, to identify the
     * engine on the native side.
     */
    public int getId() {
        return this.nativeEngine.getId();
    }

    public int getCurrentWordList() {
        return this.nativeEngine.getCurrentWordList(this.getId());
    }

    public int getRealVariantIndex(int variantType) {
        return this.nativeEngine.getRealVariantIndexByTypeVariant(this.getId(), variantType);
    }

    public void setRegistrationMode(int mode) {
        this.nativeEngine.setRegistrationMode(this.getId(), mode);
    }

    public int getLanguageFrom() {
        return this.nativeEngine.getLanguageFrom(this.getId());
    }

    public int getNumberOfList() {
        return this.nativeEngine.getNumberOfList(this.getId());
    }

    public int getNumberOfWords() {
        return this.nativeEngine.getNumberOfWords(this.getId());
    }

    public ArrayList<SldStyleInfo> getStyles() {
        // The native side returns one TreeMap per style, keyed by the setter names used below;
        // each map becomes one SldStyleInfo, kept in the same order.
        ArrayList Styles = this.nativeEngine.getStyleInfo(this.getId());
        ArrayList styleInfoObjects = new ArrayList(Styles.size());
        Iterator iterator = Styles.iterator();

        while (iterator.hasNext()) {
            // An element that is not a TreeMap makes this cast throw ClassCastException.
            TreeMap styleInfo = (TreeMap) iterator.next();
            SldStyleInfo sldStyleInfo = new SldStyleInfo();
            sldStyleInfo.setStyleUsage(DictionaryUtils.getIntFromMap(styleInfo, "setStyleUsage"));
            sldStyleInfo.setTextSizeInt(DictionaryUtils.getIntFromMap(styleInfo, "setTextSizeInt"));
            sldStyleInfo.setTextSizeStr(DictionaryUtils.getStringFromMap(styleInfo, "setTextSizeStr"));
            sldStyleInfo.setBold(DictionaryUtils.getIntFromMap(styleInfo, "setBold"));
            sldStyleInfo.setItalic(DictionaryUtils.getIntFromMap(styleInfo, "setItalic"));
            sldStyleInfo.setUnderline(DictionaryUtils.getIntFromMap(styleInfo, "setUnderline"));
            sldStyleInfo.setColor(DictionaryUtils.getIntFromMap(styleInfo, "setColor"));
            sldStyleInfo.setBackgroundColor(DictionaryUtils.getIntFromMap(styleInfo, "setBackgroundColor"));
            sldStyleInfo.setLevel(DictionaryUtils.getIntFromMap(styleInfo, "setLevel"));
            sldStyleInfo.setStyleMetaType(DictionaryUtils.getIntFromMap(styleInfo, "setStyleMetaType"));
            // Visibility is true only for the value 1; any other value, 0 or 2 alike, gives false.
            sldStyleInfo.setVisible(DictionaryUtils.getIntFromMap(styleInfo, "setVisible") == 1);
            sldStyleInfo.setLanguage(DictionaryUtils.getIntFromMap(styleInfo, "setLanguage"));
            sldStyleInfo.setBackgroundColorAlpha(DictionaryUtils.getIntFromMap(styleInfo, "setBackgroundColorAlpha"));
            sldStyleInfo.setColorAlpha(DictionaryUtils.getIntFromMap(styleInfo, "setColorAlpha"));
            sldStyleInfo.setStrikethrough(DictionaryUtils.getIntFromMap(styleInfo, "setStrikethrough"));
            sldStyleInfo.setFontFamely(DictionaryUtils.getIntFromMap(styleInfo, "setFontFamely"));
            sldStyleInfo.setFontName(DictionaryUtils.getIntFromMap(styleInfo, "setFontName"));
            sldStyleInfo.setLineHeightInt(DictionaryUtils.getIntFromMap(styleInfo, "setLineHeightInt"));
            sldStyleInfo.setLineHeightStr(DictionaryUtils.getStringFromMap(styleInfo, "setLineHeightStr"));
            styleInfoObjects.add(sldStyleInfo);
        }

        return styleInfoObjects;
    }

    /**
     * Shares the instance monitor with close, so it reads the flag only while no close call holds
     * that monitor.
     */
    public synchronized boolean isOpen() {
        return this.opened;
    }

    /**
     * Immutable pair of start and end positions, stored exactly as given.
     */
    public static class Span {
        public final int start;
        public final int end;

        public Span(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static enum Alphabet {
        EAlphabet_Standard,
        EAlphabet_Chin_Hierogliph,
        EAlphabet_Chin_Pinyin,
        EAlphabet_Japa_Kana,
        EAlphabet_Japa_Kanji,
        EAlphabet_Japa_Romanji,
        EAlphabet_Kore_Hangul,
        EAlphabet_Kore_Pinyin,
        EAlphabet_Unknown;

        private Alphabet() {
        }

        /**
         * Indexes 0 to 7 return the constant at that ordinal, so the switch and the declaration
         * order must change together; any other index, negative ones included, gives
         * EAlphabet_Unknown.
         */
        public static JNIEngine.Alphabet fromIndex(int index) {
            switch(index) {
            case 0:
                return JNIEngine.Alphabet.EAlphabet_Standard;
            case 1:
                return JNIEngine.Alphabet.EAlphabet_Chin_Hierogliph;
            case 2:
                return JNIEngine.Alphabet.EAlphabet_Chin_Pinyin;
            case 3:
                return JNIEngine.Alphabet.EAlphabet_Japa_Kana;
            case 4:
                return JNIEngine.Alphabet.EAlphabet_Japa_Kanji;
            case 5:
                return JNIEngine.Alphabet.EAlphabet_Japa_Romanji;
            case 6:
                return JNIEngine.Alphabet.EAlphabet_Kore_Hangul;
            case 7:
                return JNIEngine.Alphabet.EAlphabet_Kore_Pinyin;
            default:
                return JNIEngine.Alphabet.EAlphabet_Unknown;
            }
        }
    }

    /**
     * Constant order matters: findWord and findWordWithVariants send ordinal() values to the
     * native side, so moving a constant changes what those searches send.
     */
    public static enum FullTextSearchType {
        FullTextSearchBase,
        FullTextSearchHeadword,
        FullTextSearchContent,
        FullTextSearchTranslation,
        FullTextSearchExample,
        FullTextSearchDefinition,
        FullTextSearchPhrase,
        FullTextSearchIdiom,
        FullTextSearchLast,
        FullTextSearchUndefined,
        NotFullTextSearch;

        private FullTextSearchType() {
        }

        /**
         * Only 256 to 511 are treated as full-text list types. Within that range, 256 is the base
         * type, 272, 288, 304, 320, 336, 352 and 368 each map to their own type sixteen apart, and
         * 511 is the last. Example: 304 gives FullTextSearchTranslation, and 305 gives
         * FullTextSearchUndefined.
         */
        public static JNIEngine.FullTextSearchType fromListType(int listType) {
            if (listType >= 256 && listType <= 511) {
                switch(listType) {
                case 256:
                    return JNIEngine.FullTextSearchType.FullTextSearchBase;
                case 257:
                case 258:
                case 259:
                case 260:
                case 261:
                case 262:
                case 263:
                case 264:
                case 265:
                case 266:
                case 267:
                case 268:
                case 269:
                case 270:
                case 271:
                case 273:
                case 274:
                case 275:
                case 276:
                case 277:
                case 278:
                case 279:
                case 280:
                case 281:
                case 282:
                case 283:
                case 284:
                case 285:
                case 286:
                case 287:
                case 289:
                case 290:
                case 291:
                case 292:
                case 293:
                case 294:
                case 295:
                case 296:
                case 297:
                case 298:
                case 299:
                case 300:
                case 301:
                case 302:
                case 303:
                case 305:
                case 306:
                case 307:
                case 308:
                case 309:
                case 310:
                case 311:
                case 312:
                case 313:
                case 314:
                case 315:
                case 316:
                case 317:
                case 318:
                case 319:
                case 321:
                case 322:
                case 323:
                case 324:
                case 325:
                case 326:
                case 327:
                case 328:
                case 329:
                case 330:
                case 331:
                case 332:
                case 333:
                case 334:
                case 335:
                case 337:
                case 338:
                case 339:
                case 340:
                case 341:
                case 342:
                case 343:
                case 344:
                case 345:
                case 346:
                case 347:
                case 348:
                case 349:
                case 350:
                case 351:
                case 353:
                case 354:
                case 355:
                case 356:
                case 357:
                case 358:
                case 359:
                case 360:
                case 361:
                case 362:
                case 363:
                case 364:
                case 365:
                case 366:
                case 367:
                case 369:
                case 370:
                case 371:
                case 372:
                case 373:
                case 374:
                case 375:
                case 376:
                case 377:
                case 378:
                case 379:
                case 380:
                case 381:
                case 382:
                case 383:
                case 384:
                case 385:
                case 386:
                case 387:
                case 388:
                case 389:
                case 390:
                case 391:
                case 392:
                case 393:
                case 394:
                case 395:
                case 396:
                case 397:
                case 398:
                case 399:
                case 400:
                case 401:
                case 402:
                case 403:
                case 404:
                case 405:
                case 406:
                case 407:
                case 408:
                case 409:
                case 410:
                case 411:
                case 412:
                case 413:
                case 414:
                case 415:
                case 416:
                case 417:
                case 418:
                case 419:
                case 420:
                case 421:
                case 422:
                case 423:
                case 424:
                case 425:
                case 426:
                case 427:
                case 428:
                case 429:
                case 430:
                case 431:
                case 432:
                case 433:
                case 434:
                case 435:
                case 436:
                case 437:
                case 438:
                case 439:
                case 440:
                case 441:
                case 442:
                case 443:
                case 444:
                case 445:
                case 446:
                case 447:
                case 448:
                case 449:
                case 450:
                case 451:
                case 452:
                case 453:
                case 454:
                case 455:
                case 456:
                case 457:
                case 458:
                case 459:
                case 460:
                case 461:
                case 462:
                case 463:
                case 464:
                case 465:
                case 466:
                case 467:
                case 468:
                case 469:
                case 470:
                case 471:
                case 472:
                case 473:
                case 474:
                case 475:
                case 476:
                case 477:
                case 478:
                case 479:
                case 480:
                case 481:
                case 482:
                case 483:
                case 484:
                case 485:
                case 486:
                case 487:
                case 488:
                case 489:
                case 490:
                case 491:
                case 492:
                case 493:
                case 494:
                case 495:
                case 496:
                case 497:
                case 498:
                case 499:
                case 500:
                case 501:
                case 502:
                case 503:
                case 504:
                case 505:
                case 506:
                case 507:
                case 508:
                case 509:
                case 510:
                // The listed values and the default share this return, so values such as 384 or
                // 500 also give FullTextSearchUndefined.
                default:
                    return JNIEngine.FullTextSearchType.FullTextSearchUndefined;
                case 272:
                    return JNIEngine.FullTextSearchType.FullTextSearchHeadword;
                case 288:
                    return JNIEngine.FullTextSearchType.FullTextSearchContent;
                case 304:
                    return JNIEngine.FullTextSearchType.FullTextSearchTranslation;
                case 320:
                    return JNIEngine.FullTextSearchType.FullTextSearchExample;
                case 336:
                    return JNIEngine.FullTextSearchType.FullTextSearchDefinition;
                case 352:
                    return JNIEngine.FullTextSearchType.FullTextSearchPhrase;
                case 368:
                    return JNIEngine.FullTextSearchType.FullTextSearchIdiom;
                case 511:
                    return JNIEngine.FullTextSearchType.FullTextSearchLast;
                }
            } else {
                // Values outside 256 to 511, such as 600, are logged as errors and reported as
                // NotFullTextSearch.
                Log.e("shdd", String.format("eWordListTypeFts error. Only FTS list types available (type >= 0x100 && type <= 0x1FF) now type is(hex):%x", listType));
                return JNIEngine.FullTextSearchType.NotFullTextSearch;
            }
        }
    }
}
