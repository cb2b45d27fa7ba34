/*
 * Image-loader callback that accepts a word item only when it is not flagged and has no list ids.
 */
package app.dictionary.ui2;

import app.dictionary.ui.ImageLoader;

import com.evrivo.core.WordItem;

public class WordItemFilter implements ImageLoader.Callback {
    public WordItemFilter(CatalogWordsDelegate catalogWordsDelegate) {

    }

    @Override
    public boolean isEligible(WordItem wordItem) {
        return !wordItem.isFlagged() && !wordItem.hasListIds();
    }
}
