/*
 * Translation callbacks for the favourites screen: selecting a word updates the folder list's
 * selection state for that item, and long clicks are ignored.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.TranslationFragment.DefaultTranslationCallbacks;
import com.evrivo.core.WordItem;

/**
 * Passes the selected word to the favorites picker.
 */
public class FavoritesPickCallback extends DefaultTranslationCallbacks {
    public final FavoritesActivity activity;

    public FavoritesPickCallback(final FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWordSelected(WordItem item) {
        FavoritesActivity.getFolderList(activity).updateSelectionState(item);
    }

    /**
     * The empty override makes long clicks do nothing here instead of the inherited default
     * behaviour.
     */
    @Override
    public void onWordLongClicked(WordItem item) {

    }
}
