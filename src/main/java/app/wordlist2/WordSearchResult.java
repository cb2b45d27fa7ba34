/*
 * Holds a search query with its WordItem result list, keeping the given list reference rather than
 * a copy.
 */
package app.wordlist2;

import com.evrivo.core.WordItem;

import java.util.LinkedList;

public class WordSearchResult {

    public final String query;
    public final LinkedList<WordItem> results;

    public WordSearchResult(String query, LinkedList results, WordRelevanceComparator relevanceComparator) {
        this.query = query;
        this.results = results;
    }
}
