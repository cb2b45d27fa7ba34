/*
 * Counts the callbacks a favourites parse produces without looking up any words. parseWords
 * returns one empty WordItem per comma-separated part of speech. MeasuringListener counts each
 * addFolder and addItem call, while the host methods that would need a context, dictionary or
 * progress throw UnsupportedOperationException.
 */
package app.favourites;

import android.content.Context;

import app.dictionary.ui2.BrandSpecs;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

public class MeasuringParser extends FavouritesParser {
    public MeasuringParser(BrandSpecs.DictionaryHost callback, Dictionary dictionary) {
        super(callback, dictionary);
    }


    @Override
    public List<WordItem> parseWords() {
        // The word list is still selected, and the base endElement still scans word lists, so the
        // dictionary passed in must be usable. For example, SpeechPart "noun, verb" yields two
        // placeholder items.
        dictionary.setCurrentWordlist(dictIndexes.get(language));
        String[] partsOfSpeech = speechParts.split(",");//могут быть разные части речи
        List<WordItem> matchedArticles = new ArrayList<WordItem>();
            for (String ignored : partsOfSpeech) {
                matchedArticles.add(new WordItem());
            }
        return matchedArticles;
    }


    public static class MeasuringListener implements BrandSpecs.DictionaryHost {

        /**
         * Running total of folders plus items reported; this class only ever increments it.
         */
        public int count;

        @Override
        public Context getContext() {
            throw new UnsupportedOperationException("This class only for measure");

        }

        @Override
        public void prepare() {
            throw new UnsupportedOperationException("This class only for measure");
        }

        @Override
        public boolean addFolder(String name, List<String> parent) {
            count ++;

            return true;
        }

        @Override
        public boolean addItem(WordItem wordItem, List<String> parent) {
            count ++;

            return true;
        }

        @Override
        public void setProgress(int progress) {
            throw new UnsupportedOperationException("This class only for measure");

        }

        /**
         * Unlike the other host methods, finish is a no-op, so ending a parse does not throw.
         */
        @Override
        public void finish(boolean r) {
        }

        @Override
        public Dictionary getDictionary() {
            throw new UnsupportedOperationException("This class only for measure");
        }
    }
}
