/*
 * Looks up a word's entry in the dictionary for its language and passes the translated text, or
 * null, to a callback. DictionaryLookup finds the entry index. The task then builds a hidden,
 * disabled word item for that entry and runs the translation with a DictionarySearch set as the
 * engine's chained sink, so the search collects the output.
 */
package app.html;

import app.dictionary.DictionarySearch;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

/**
 * Task to lookup for word in specific dictionary.
 */
public class WordLookupTask implements Runnable {

  public final Utils.Transformer callback;
  public final WordItem word;
  public final DictionaryLookup lookup;

  public WordLookupTask(final DictionaryLookup lookup, final WordItem word, final Utils.Transformer callback) {
    this.lookup = lookup;
    this.word = word;
    this.callback = callback;
  }

  @Override
  public void run() {
    final Dictionary dictionary = lookup.getDictionary(word.getDetails().first);
    final int entryIndex = lookup.findEntry(dictionary, word);
    if (entryIndex < 0) {
      /**
       * Dictionary is not found or translation returned no result.
       */
      callback.apply(null);
      return;
    }
    final DictionarySearch search = new DictionarySearch(LaunchApplication.instance, dictionary);
    final WordItem translationWord = dictionary.getWordItem(null, entryIndex, false, false);
    translationWord.setReversed(false);
    translationWord.setMarked(true);
    translationWord.withLoaded(false);
    translationWord.setIndex(-1);
    translationWord.setVisible(false);
    translationWord.setEnabled(false);
    translationWord.getFormatting().enabled = false;
    translationWord.exact = true;
    search.searcher.startEntry(translationWord);
    // The sink is set only around translateWord and cleared right after, so later translations on
    // this dictionary do not feed this search.
    dictionary.getEngine().settings.chainedSink = search;
    dictionary.translateWord(entryIndex);
    dictionary.getEngine().settings.chainedSink = null;
    callback.apply(search.currentText());
  }
}
