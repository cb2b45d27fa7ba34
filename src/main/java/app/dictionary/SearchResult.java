/*
 * Serializable result of a word search: the query, the nearest dictionary index, whether the word
 * exists, and the match details that SearchEngine.buildResult fills in.
 */
package app.dictionary;

import app.wordlist2.WordRecord;

import com.evrivo.core.WordItem;

import java.io.Serializable;

public class SearchResult implements Serializable {
    public static final long serialVersionUID = 1L;
    public WordRecord[] matches;
    public boolean differs;
    public WordItem[] wordItems;
    public boolean exact;
    public final String word;
    public final boolean hasMatch;
    /**
     * Stays -1 when no match was enabled; ShowWordTask then falls back to the word item's own
     * index.
     */
    public int index = -1;
    /**
     * Nearest index for the query from findNearestIndex, distinct from index.
     */
    public final int wordIndex;

    public SearchResult(String word, int wordIndex, boolean hasMatch) {
        this.word = word;
        this.wordIndex = wordIndex;
        this.hasMatch = hasMatch;
    }
}
