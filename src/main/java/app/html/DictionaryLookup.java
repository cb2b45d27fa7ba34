package app.html;

import android.text.TextUtils;

import app.dictionary.DictionaryRegistry;
import app.dictionary.Language;
import app.dictionary.WordListRegistry;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Utility class for finding dictionaries and translations on them.
 */
public class DictionaryLookup {

  public final Executor executor = Executors.newSingleThreadExecutor();
  public static DictionaryLookup instance;

  /**
   * Checks whether the dictionary for the item's language has an entry for it.
   * @param item Item representing word to look up
   * @return true if a matching entry was found.
   */
  public boolean hasEntry(final WordItem item) {
    // In all-dictionaries mode no dictionary is passed, so findEntry returns -1 and this returns
    // false.
    final boolean multiDict = BrandSpecs.getInstance().useAllDictionaries();
    final Dictionary dictionary = multiDict ? null : getDictionary(item.getDetails().first);
    return findEntry(dictionary, item) >= 0;
  }

  /**
   * Looks up the registry by language code and switches the dictionary to word list 0 before
   * returning it. Returns null if the registry or the entry is missing.
   */
  public final Dictionary getDictionary(final Language language) {
    final WordListRegistry wordLists = LaunchApplication.instance.getDictionaryController().dictionarySet;
    final String key = language.code;
    final DictionaryRegistry registry = wordLists.dictionarySet;
    final Dictionary dictionary = registry == null ? null : registry.dictionaries.get(key);
    return dictionary != null ? dictionary.setCurrentWordlist(0) : null;
  }

  /**
   * Returns the entry index, or -1 when there is no dictionary or no acceptable match. An exact
   * match wins; otherwise the partial match must have an empty field 3 and equal the word apart
   * from case.
   */
  public final int findEntry(final Dictionary dictionary, final WordItem item) {
    if (dictionary == null) {
      //indicate that dictionary doesn't have entry.
      return -1;
    }

    final int startIndex = dictionary.matchWithVariants(item.getWord(), item.getPartOfSpeech(), true);
    if (startIndex != -1) {
      //exact match found.
      return startIndex;
    }

    final int partEntryIndex = dictionary.matchWithVariants(item.getWord(), item.getPartOfSpeech(), false);
    final String partFoundWord = dictionary.getWordText(partEntryIndex);
    if (!TextUtils.isEmpty(dictionary.getWordByIndex(partEntryIndex, 3))) {
      //entries with text in field 3 are not accepted.
      return -1;
    } else {
      String desiredWord = item.getWord();
      // The dictionary's comparison of both words with the empty string decides which check is
      // used: Locale.ENGLISH lowercasing or the dictionary's own case-insensitive comparison.
      if (dictionary.compareIgnoreCase(partFoundWord, "") == 0 && dictionary.compareIgnoreCase(desiredWord, "") == 0) {
        desiredWord = desiredWord.toLowerCase(Locale.ENGLISH);
        return TextUtils.equals(partFoundWord.toLowerCase(Locale.ENGLISH), desiredWord) ? partEntryIndex : -1;
      } else {
        return dictionary.compareIgnoreCase(partFoundWord, desiredWord) == 0 ? partEntryIndex : -1;
      }
    }
  }

  /**
   * Get single DictionaryLookup instance for whole application.
   */
  public static DictionaryLookup getInstance() {
    // Locking on the class ensures that concurrent first calls create only one instance.
    synchronized (DictionaryLookup.class) {
      if (instance == null) {
        instance = new DictionaryLookup();
      }
      return instance;
    }
  }

  public boolean hasDictionary(final Language language) {
    return getDictionary(language) != null;
  }
}
