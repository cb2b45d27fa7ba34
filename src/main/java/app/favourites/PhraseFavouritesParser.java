/*
 * FavouritesParser variant whose parseWords looks up a phrase when the entry has one, and
 * otherwise matches the word for each part of speech, expanding items found in the dictionary's
 * hierarchy. Lookup misses are skipped rather than treated as errors. The one exception is a
 * part-of-speech match whose item is null or has index -1.
 */
package app.favourites;

import android.text.TextUtils;

import app.dictionary.ui2.BrandSpecs;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class PhraseFavouritesParser extends FavouritesParser {
    public PhraseFavouritesParser(BrandSpecs.DictionaryHost callback, Dictionary dictionary) {
        super(callback, dictionary);
    }

    @Override
    public List<WordItem> parseWords() throws SAXException {//тут сидит магия ищущая наложение фраз
        dictionary.setCurrentWordlist(dictIndexes.get(language));
        String[] partsOfSpeech = speechParts.split(",");//могут быть разные части речи
        List<WordItem> matchedArticles = new ArrayList<WordItem>(partsOfSpeech.length);
            for (String partOfSpeech : partsOfSpeech) {
                String chunk = partOfSpeech.trim();
                // When a phrase is present the part of speech is not used, so the same phrase
                // search runs once per comma-separated part and may add the same item several
                // times.
                if (!TextUtils.isEmpty(phraseText)) { //если у нас не пустое поле phrase
                int position = dictionary.searchWithVariants(wordText, phraseText, true);//ищем именно фразу
                    if (position >= 0) {
                        WordItem wordItem = dictionary.getWordItem(null, position, false, false);
                        // A phrase hit that yields null or index -1 is dropped silently.
                        if (wordItem != null && wordItem.getIndex() != -1) {
                            matchedArticles.add(wordItem);
                        }
                    }
                } else { //иначе ищем эту часть речи
                    int position = dictionary.matchWithVariants(wordText, chunk, true);
                    if (position >= 0) {//находится часть речи
                        WordItem wordItem = dictionary.getWordItem(null, position, false, false);
                        if (wordItem == null || wordItem.getIndex() == -1) {
                            throw createError();
                        }
                        // An item reporting isInDictionary is replaced by the result of
                        // resolveHierarchyItem; if that result is null or has index -1, the part
                        // is skipped without error.
                        if (wordItem.isInDictionary()) {
                            wordItem = dictionary.resolveHierarchyItem(wordItem);
                            if (wordItem == null || wordItem.getIndex() == -1) {
                                continue;//не вышло развернуть рецепт
                            }
                        }
                        matchedArticles.add(wordItem);
                    }
                }
            }
        return matchedArticles;
    }

}
