/*
 * Stores each WordItem in the supplied map under a key formatted by the BrandSpecs singleton.
 */
package app.wordlist2;

import app.dictionary.ui2.BrandSpecs;

import com.evrivo.core.WordItem;

import java.util.Map;

public final class MapWordCollector implements WordCollector {

    public final Map words;

    public MapWordCollector(Map words) {
        this.words = words;
    }

    @Override
    public void add(WordItem item) {
        // Map.put replaces an earlier item with the same key.
        words.put(BrandSpecs.getInstance().formatWordKey(item), item);
    }

}
