package app.dictionary.ui;

import android.view.View;

import app.dictionary.view.SelectionHelper;

import com.evrivo.core.WordItem;

/**
 * A row of the results: a folder opens in the list, a word opens its article.
 */
public class ResultsItemClickListener implements SelectionHelper.ItemClickListener {
    public final ResultsRequest fragment;

    public ResultsItemClickListener(ResultsRequest fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(SelectionHelper list, View view, int position, long id) {
        final WordItem item = (WordItem) list.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        if (item.isInDictionary()) {
            ResultsRequest.navigateInto(fragment, item);
        } else {
            fragment.showWord(item, true);
            fragment.getWordItem(position, false, true, false);
        }
    }
}
