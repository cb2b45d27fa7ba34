/*
 * Adapts SelectionHelper item clicks to the fragment: each click forwards the list and the
 * position to WordsFragment.onListItemClick and drops the clicked view and the row id.
 */
package app.dictionary.ui;

import android.annotation.TargetApi;
import android.view.View;

import app.dictionary.view.SelectionHelper;

public class ForwardingItemClickListener implements SelectionHelper.ItemClickListener {
    public final WordsFragment fragment;

    public ForwardingItemClickListener(WordsFragment fragment) {
        this.fragment = fragment;
    }

    @TargetApi(11)
    @Override
    public void onItemClick(SelectionHelper list, View view, int position, long id) {
        this.fragment.onListItemClick(list, position);
    }
}
