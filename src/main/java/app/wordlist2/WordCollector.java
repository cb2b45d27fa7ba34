/*
 * Sink for WordItem objects, fed one item per add call.
 */
package app.wordlist2;

import com.evrivo.core.WordItem;

public interface WordCollector {
    void add(WordItem item);
}
