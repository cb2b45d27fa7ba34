/*
 * Carries a pair of word items, optionally with a list of string variants, and includes a small
 * immutable pair of strings.
 */
package app.html;

import android.util.Pair;

import com.evrivo.core.WordItem;

import java.util.List;

public class WordPairHolder {

    public Pair<WordItem,WordItem> pair;
    public List<String> variants;

    public WordPairHolder(Pair<WordItem,WordItem> wp) {
        pair = wp;
        // The one-argument form leaves variants null, so readers must handle a missing list.
        variants = null;
    }

    public WordPairHolder(Pair<WordItem,WordItem> wp, List<String> words) {
        pair = wp;
        variants = words;
    }

    /**
     * Two final strings, set once in the constructor.
     */
    public static class StringPair {
        public final String first;
        public final String second;

        public StringPair(String first, String second) {
            this.first = first;
            this.second = second;
        }
    };
}
