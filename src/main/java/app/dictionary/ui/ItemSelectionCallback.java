/*
 * Translation callbacks for a words base fragment. Selecting a word updates the list's selection
 * state, but only when the list adapter is a BaseWordAdapter. A long click passes the word to the
 * fragment's own onWordSelected.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

import app.dictionary.view.BaseWordAdapter;

public class ItemSelectionCallback extends TranslationFragment.DefaultTranslationCallbacks {

    public final WordsBaseFragment owner;

    public ItemSelectionCallback(WordsBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onWordSelected(WordItem item) {
        if (this.owner.listHelper.getAdapter() instanceof BaseWordAdapter) {
            this.owner.listHelper.updateSelectionState(item);
        }
    }

    @Override
    public void onWordLongClicked(WordItem item) {
        this.owner.onWordSelected(item);
    }

}
