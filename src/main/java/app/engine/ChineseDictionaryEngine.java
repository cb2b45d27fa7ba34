package app.engine;

import android.content.Context;

import app.dictionary.DictionaryController;

import java.io.IOException;

/**
 * Chinese text has no spaces between words: the longest word the text starts with is looked up.
 */
public class ChineseDictionaryEngine extends DictionaryEngine {

    public ChineseDictionaryEngine(DictionaryController controller, Context context) {
        super(controller, context);
    }

    @Override
    public int find(String text) throws IOException {
        String word = text.trim();
        while (!word.isEmpty()) {
            int index = super.find(word);
            if (index != -1) {
                return index;
            }
            word = word.substring(0, word.offsetByCodePoints(word.length(), -1));
        }
        return -1;
    }
}
