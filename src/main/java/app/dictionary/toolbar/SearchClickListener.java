/*
 * Handles a click by requesting the activity's search and showing the owning search bar, unless
 * the clicked view is not clickable.
 */
package app.dictionary.toolbar;

import android.view.View;

public class SearchClickListener implements View.OnClickListener {
    public final SearchBar owner;

    public SearchClickListener(SearchBar searchBar) {
        owner = searchBar;
    }

    @Override
    public void onClick(View v) {
        if (!v.isClickable()) {
            return;
        }
        owner.activity.onSearchRequested();
        owner.setVisible(true);
    }
}
