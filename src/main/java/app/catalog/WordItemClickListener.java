/*
 * Handles a click in the word list. A word already in the dictionary clears the selection and
 * refreshes the adapter; otherwise, a word in the main dictionary is shown at its position. The
 * word's highlight is then always cleared before it is opened.
 */
package app.catalog;

import android.view.View;

import com.torvibex.container.WissenwertesFragment;
import com.evrivo.core.WordItem;

import app.dictionary.view.SelectionHelper;

public class WordItemClickListener implements SelectionHelper.ItemClickListener {
    public final WissenwertesFragment fragment;

    public WordItemClickListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(SelectionHelper root, View view, int position, long id) {
        // The adapter's items must be WordItems, or this cast fails.
        WordItem item = (WordItem) root.getAdapter().getItem(position);
        if (item.isInDictionary()) {
            fragment.resultList.clearSelection();
            fragment.adapter.notifyDataSetChanged();
        } else if (WissenwertesFragment.isInMainDictionary(fragment, item)) {
            fragment.showItem(item, position,
                    false, false);
        }
        item.getFormatting().highlighted = false;
        fragment.openItem(item, true);
    }
}
