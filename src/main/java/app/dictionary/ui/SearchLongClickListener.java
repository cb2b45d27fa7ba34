/*
 * A long press on the search button opens an info popup for the fragment's current search type,
 * anchored to that button; returning true consumes the long press.
 */
package app.dictionary.ui;

import android.view.View;

public class SearchLongClickListener implements View.OnLongClickListener {

    public final WordsFragment fragment;

    public SearchLongClickListener(WordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        WordsFragment.SearchPopup.InfoPopup popup = new WordsFragment.SearchPopup.InfoPopup(v.getContext(), null);
        WordsFragment.SearchPopup.InfoPopup.show(popup, fragment.searchType, fragment.searchButton);
        return true;
    }

}
