/*
 * Hides the search bar when a clickable view is clicked; TabletToolbar attaches it to the search
 * container's active control.
 */
package app.dictionary.toolbar;

import android.view.View;

public final class HideClickListener implements View.OnClickListener {
    public final SearchBar searchBar;

    @Override
    public void onClick(View v) {
        if (!v.isClickable())
            return;

        searchBar.setVisible(false);
    }

    public HideClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }
}
