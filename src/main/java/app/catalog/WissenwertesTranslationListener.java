/*
 * Translation callbacks for WissenwertesFragment. Selecting a word updates that word's selection
 * state in the fragment's result list, and long clicks are ignored here.
 */
package app.catalog;

import com.torvibex.container.WissenwertesFragment;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

public class WissenwertesTranslationListener extends TranslationFragment.DefaultTranslationCallbacks {

    public final WissenwertesFragment fragment;

    public WissenwertesTranslationListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWordSelected(WordItem item) {
        fragment.resultList.updateSelectionState(item);
    }

    @Override
    public void onWordLongClicked(WordItem word) {
    }
}
