/*
 * Handles a child tap in the expandable list: it takes the search type at the child position from
 * the adapter, passes it to WordsFragment.selectItem with the fragment, source and items held in
 * the adapter's SearchData, then calls the adapter's action listener if one is set.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.ExpandableListView;

import app.dictionary.search.SearchType;

public class ChildClickHandler implements ExpandableListView.OnChildClickListener {

    public final WordsFragment.SearchPopup.TopItemAdapter adapter;

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        final SearchType variant = adapter.getItem(childPosition);
        final SearchData searchData = (SearchData) adapter.data;
        WordsFragment.selectItem(searchData.fragment, variant, searchData.source, searchData.items);

        WordsFragment.SearchPopup.ListAdapter2.ItemActionListener actionListener = adapter.listener;
        if(actionListener != null) {
            actionListener.onAction();
        }
        // Returning true marks the click as handled.
        return true;
    }

    public ChildClickHandler(WordsFragment data, WordsFragment.SearchPopup.TopItemAdapter adapter) {
        this.adapter = adapter;
    }
}
