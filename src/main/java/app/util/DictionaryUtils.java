/*
 * Helpers around the dictionary engine: choosing a sibling word list whose alphabet fits typed
 * text, applying the app locale to a group of dictionaries, reading a raw entry from another list,
 * highlighting matching words, and converting four-byte codes between ints and strings. Language
 * ids kept by word lists and localizations are byte-reversed against Language ids, so reverseBytes
 * bridges each comparison between them. Two methods change a Dictionary's current word list or
 * localization, which other users of that Dictionary share: fetchBlockBytes puts the old state
 * back, while linkLocaleDictionaries leaves the new one in place.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import app.html.AdditionalListLink;
import app.article.block.BaseBlock;
import app.article.block.LabelBlock;
import app.article.block.SoundBlock;
import app.html2.HtmlRenderer;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.dictionary.DictionarySearch;
import app.dictionary.Language;
import app.dictionary.WordListRegistry;
import app.wordlist.WordListInfo;
import app.catalog.AppUtils;
import app.trainer.sync.model.ArticleRef;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Only static helpers; the single piece of instance state lives in the nested BlockFilter.
 */
public class DictionaryUtils {

  public static int findSameAlphabetList(Dictionary dictionary, int currentListIndex, String editorText) {
    // The Language ids are byte-reversed so they compare directly with the codes WordListInfo
    // reports.
    int ZH = reverseBytes(Language.Chinese.id);
    int JA = reverseBytes(Language.Japanese.id);
    int KO = reverseBytes(Language.Korean.id);
    WordListInfo currentListInfo = dictionary.getWordListInfo(currentListIndex);
    int currentListLang1 = currentListInfo.getLanguageFrom();
    // Only Chinese, Japanese and Korean source lists are searched for alternatives; any other
    // source gives -1 without looking at the text.
    if (currentListLang1 != ZH && currentListLang1 != JA && currentListLang1 != KO) {
      return -1;
    }
    int currentListLang2 = currentListInfo.getLanguageTo();
    // trim and check lang
    String trimedEditText = (editorText) == null ? "" : editorText.trim();
    JNIEngine.Alphabet alphabet = JNIEngine.Alphabet.EAlphabet_Unknown;
    // Null or blank text keeps Unknown, which the checks below then replace with the language's
    // default script.
    if (trimedEditText.length() > 0) {
      alphabet = dictionary.getAlphabetTypeByText(trimedEditText);
    }
    // A detected alphabet foreign to the list's language falls back to its main script; for
    // example, Unknown on a Japanese list becomes Kana, while detected Romanji is kept.
    if (currentListLang1 == ZH) {
      if (alphabet != JNIEngine.Alphabet.EAlphabet_Chin_Pinyin && alphabet != JNIEngine.Alphabet.EAlphabet_Chin_Hierogliph) {
        alphabet = JNIEngine.Alphabet.EAlphabet_Chin_Hierogliph;
      }
    } else if (currentListLang1 == JA) {
      if (alphabet != JNIEngine.Alphabet.EAlphabet_Japa_Kana && alphabet != JNIEngine.Alphabet.EAlphabet_Japa_Kanji
          && alphabet != JNIEngine.Alphabet.EAlphabet_Japa_Romanji) {
        alphabet = JNIEngine.Alphabet.EAlphabet_Japa_Kana;
      }
    } else if (currentListLang1 == KO) {
      if (alphabet != JNIEngine.Alphabet.EAlphabet_Kore_Hangul && alphabet != JNIEngine.Alphabet.EAlphabet_Kore_Pinyin) {
        alphabet = JNIEngine.Alphabet.EAlphabet_Kore_Hangul;
      }
    }
    // now we have current list and alphabet so try to find a similar list
    int listCount = dictionary.getWordListInfoCount();
    int i;
    // Scans in index order and stops at the first dictionary list with the same language pair and
    // the wanted alphabet, so the lower index wins.
    for (i = 0; i < listCount; i++) {
      WordListInfo wordListInfo = dictionary.getWordListInfo(i);
      if (wordListInfo.getType() == JNIEngine.eWordListType.DICTIONARY && wordListInfo.getLanguageFrom() == currentListLang1
          && wordListInfo.getLanguageTo() == currentListLang2) {
        JNIEngine.Alphabet curAlphabet = dictionary.getAlphabetType(i);
        if (curAlphabet == alphabet) {
          break;
        }
      }
    }
    // No match and a match on the open list both give -1; for example, kana text in the kana list
    // at index 2, when that is the first kana list, returns -1.
    if (i >= listCount || i == currentListIndex) {
      i = -1;
    }
    return i;

  }
  
  /**
   * A search filter whose matches returns true for blocks to skip; callCount and excluded persist
   * across calls, so results depend on earlier calls on the same instance.
   */
  public static class BlockFilter extends DictionarySearch {

    /**
     * Counts only blocks that are neither labels nor sounds.
     */
    public int callCount = 0;
    /**
     * Result of the latest label or sound lookup; other blocks leave it untouched.
     */
    public boolean excluded = false;

    public BlockFilter(Context context, Dictionary dictionary) {
      super(context, dictionary);
    }

    @Override
    public boolean matches(BaseBlock block) {
      //return true for skipped word
      boolean isLabelBlock = block instanceof LabelBlock;
      // The test uses the count before it is incremented, so the first 101 such blocks (counts 0
      // to 100) are kept and the 102nd onward are skipped.
      if (!isLabelBlock && !(block instanceof SoundBlock)) {
        // other blocks count up and are skipped after the first hundred
        return callCount++ > 100;
      }
      String key;
      if (isLabelBlock) {
        key = ((LabelBlock) block).labelText;
      } else {
        if (!(block instanceof SoundBlock)) {
          throw new IllegalArgumentException("Method support only InfoBlock & UiElementBlock");
        }
        key = ((SoundBlock) block).soundName;
      }
      // A label or sound block is kept when HtmlRenderer.containsInApp finds its key and skipped
      // otherwise; the count limit does not apply to these blocks.
      excluded = HtmlRenderer.containsInApp(key);
      return !excluded;
    }
  }
  
  /**
   * Selects on site the localization whose reversed code equals the locale resource, then copies
   * that localization and site's current word list to each non-null registry dictionary; with no
   * match nothing changes.
   */
  public static void linkLocaleDictionaries(Dictionary site, WordListRegistry registry) {
    int localizationCount = site.getNumberOfLocalization();
    Language locale = Language.fromCode(ResourceUtils.getStringById(R.string.locale)); 
    for (int i = 0; i < localizationCount; i++) {
      int lang = reverseBytes(site.getLocalizationCodeByIndex(i));
      if( lang == locale.id ) {
        site.setLocalization( i );
        Dictionary[] dictionaries = { 
            registry.secondDictionary,
            registry.translationDictionary,
            registry.searchDictionary,
            registry.flashCardDictionary,
        };
        for (Dictionary dic2 : dictionaries) {
          if( dic2 != null ) {
            dic2.setCurrentWordlist( site.getCurrentWordlist() );
            dic2.setLocalization( i );
          }
        }
        // Only the first matching localization is applied.
        break;
      }
    }    
  }

  /**
   * Keeps the current dictionary when it has a reverse pair, otherwise takes the one for the first
   * index of the controller's dictionary set; a null current dictionary stays null.
   */
  public static Dictionary getActiveDictionary(DictionaryController controller) {
    Dictionary dictionary = controller.getCurrentDictionary();
    if (dictionary != null) {
      if (!dictionary.hasReversePair()) {
        dictionary = controller.getDictionaryForList(controller.dictionarySet.getFirstIndex());
      }
    }
    return dictionary;
  }

  /**
   * Reads entry link.entryId from list link.listId, then restores the former list and catalog path
   * so other users of this Dictionary see no change.
   */
  public static byte[] fetchBlockBytes (Dictionary dictionary, AdditionalListLink link) {
    byte[] bytes = null;
    int oldList = dictionary.getCurrentWordlist();
    // Captured before the list switch, while it still describes the old list.
    final LinkedList<Integer> oldPath = dictionary.getCurrentPath();
    dictionary.setCurrentWordlist(link.listId);
    dictionary.resetCatalog();
    bytes = dictionary.getHistoryElementRaw(link.entryId);
    dictionary.setCurrentWordlist(oldList);
    // The catalog is reset again before the saved path is reapplied, so the path goes onto a
    // freshly reset catalog.
    dictionary.resetCatalog();
    dictionary.setCatalogPath(oldPath);

    return bytes;
  }

  /**
   * Returns 0 when obj is not a Map, the key is missing or the value is not an Integer, so a
   * stored 0 looks the same as absence.
   */
  public static int getIntFromMap(Object obj, String key) {
    if (obj instanceof Map) {
      Object data = ((Map) obj).get(key);
      if (data instanceof Integer) {
        return (Integer) data;
      }
    }
    return 0;
  }

  /**
   * The four characters an id packs (the reverse of {@link #bytesToInt(String)}).
   */
  public static String formatId(int id) {
    StringBuilder sb = new StringBuilder(4);
    for (int i = 0; i < 4; i++) {
      // Takes bytes from the most significant down, e.g. 0x41424344 gives "ABCD".
      sb.append((char) ((id >>> ((4 - 1 - i) * 8)) & 0xFF));
    }
    return sb.toString();
  }

  /**
   * Packs the first four characters with the first in the top byte; each char keeps only its low
   * eight bits, text shorter than four throws, and a first char of 0x80 or above gives a negative
   * int.
   */
  public static int bytesToInt(String value) {
    int result = 0;
    for (int i = 0; i < 4; i++) {
      int shift = (4 - 1 - i) * 8;
      result += (value.charAt(i) & 0x000000FF) << shift;
    }
    return result;
  }

  /** Marks each word of text that matches one of the highlight strings */
  public static SpannableString markUnknownWords(SpannableString text, Set<String> highlight, Dictionary dictionary) {
    SpannableString result = new SpannableString(text);
    int length = text.length();
    int start = 0;
    // Running to i == length lets the last word, which has no separator after it, still be
    // checked.
    for (int i = 0; i <= length; ++i) {
      if (i == length || dictionary.isSeparator(text.charAt(i))) {
        if (i > start) {
          CharSequence wordToCheck = text.subSequence(start, i);
          // When the dictionary's case-insensitive compare ranks the word equal to the empty
          // string, matching switches to a case-sensitive compare.
          boolean emptyHighlightString = dictionary.compareIgnoreCase(String.valueOf(wordToCheck), "") == 0;
          for (String highlightString : highlight) {
            if (!emptyHighlightString && dictionary.compareIgnoreCase(highlightString, String.valueOf(wordToCheck)) == 0 ||
                emptyHighlightString && dictionary.compareCaseSensitive(highlightString, String.valueOf(wordToCheck)) == 0) {
              // Spans go on the copy, leaving text unchanged; the first matching highlight string
              // ends the search for this word.
              BrandSpecs.getInstance().applyHighlight(result, start, i);
              break;
            }
          }
          // The next word starts after the separator.
          start = i + 1;
        } else {
          start = i;
        }
      }
    }
    return result;
  }

  /** The code of the language a word list names by its id. */
  public static String extractLanguage(int languageId) {
    // Word list ids are byte-reversed Language ids; an unknown id gives null.
    Language language = Language.fromId(reverseBytes(languageId));
    return language == null ? null : language.code;
  }

  /**
   * Yields the same characters as formatId, since the mask drops the sign bits the arithmetic
   * shift brings in.
   */
  public static String intToString(int c) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 4; ++i) {
      int offset = (4 - 1 - i) * 8;
      sb.append((char) ((c >> offset) & 0xFF));
    }
    return sb.toString();
  }

  /**
   * Returns null when obj is not a Map, the key is absent or the value is not a String.
   */
  public static String getStringFromMap(Object obj, String key) {
    if (obj instanceof Map) {
      Object data = ((Map) obj).get(key);
      if (data instanceof String) {
        return (String) data;
      }
    }
    return null;
  }

  public static boolean isWordInDictionary(Dictionary dictionary, WordItem wordItem) {
    String word = wordItem.getWord();
    // Accepts only when the word the dictionary finds for the text reads the same ignoring case;
    // null or empty words are false without a lookup.
    return !TextUtils.isEmpty(word) && dictionary.compareIgnoreCase(word, dictionary.getWordText(dictionary.getWordByText(word))) == 0;
  }

  public static boolean isAllowedWord(WordItem wordItem, Dictionary dictionary) {
    // Outside demo mode, or for unlocked words, this is true without calling applyWordFlags; only
    // locked words in a demo depend on it.
    return !LaunchApplication.isDemo() || !wordItem.isLocked() || AppUtils.applyWordFlags(ArticleRef.fromWordItem(wordItem), dictionary);
  }

  /**
   * The language of text written in the given alphabet: the Chinese, Japanese and Korean scripts
   * tell their language, other text is in the source language of the open product.
   */
  public static String getLanguageCode(int alphabetId) {
    // alphabetId is used as an index into JNIEngine.Alphabet.
    JNIEngine.Alphabet alphabet = JNIEngine.Alphabet.fromIndex(alphabetId);
    if (JNIEngine.chineseAlphabets.contains(alphabet)) {
      return Language.Chinese.code;
    } else if (JNIEngine.japaneseAlphabets.contains(alphabet)) {
      return Language.Japanese.code;
    } else if (JNIEngine.koreanAlphabets.contains(alphabet)) {
      return Language.Korean.code;
    }
    return LaunchApplication.getCurrentProduct().langFrom;
  }

  /**
   * Swaps the byte order, e.g. 0x11223344 becomes 0x44332211; applying it twice gives back the
   * input.
   */
  public static int reverseBytes(int i) {
    return (i >>> 24 & 0xFF) |
            (i >>> 8 & 0xFF) << 16 |
            (i >>> 16 & 0xFF) << 8 |
            (i >>> 0 & 0xFF) << 24;
  }
}
