/*
 * Orders WordItem objects by descending relevance score; the score starts from a fixed weight, is
 * raised when the word matches the query and is lowered by the item's global id.
 */
package app.wordlist2;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Comparator;

public final class WordRelevanceComparator implements Comparator {

    public final boolean reverse;
    public final Dictionary dictionary;
    public final String query;
    public final int weight;

    @Override
    public int compare(Object lhs, Object rhs) {
        WordItem item1 = (WordItem) lhs;
        WordItem item2 = (WordItem) rhs;

        final int r1 = relevanceScore(item1);
        final int r2 = relevanceScore(item2);

        // Subtracting r1 from r2 puts higher scores first.
        return r2 - r1;
    }

    public WordRelevanceComparator(boolean reverse, Dictionary dictionary, String query, int weight) {
        this.reverse = reverse;
        this.dictionary = dictionary;
        this.query = query;
        this.weight = weight;
    }

    public int relevanceScore(WordItem item) {

        int score = weight;

        // With reverse set, a case-sensitive match triples the weight; otherwise a
        // case-insensitive match doubles it, so weight 100 and global id 7 give 193 for an
        // ignore-case match.
        if (reverse && dictionary.compareCaseSensitive(query, item.getWord()) == 0) {
            score *= 3;
        } else if (dictionary.compareIgnoreCase(query, item.getWord()) == 0) {
            score *= 2;
        }

        score -= item.getGlobalId();

        return score;
    }

}
