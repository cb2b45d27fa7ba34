/*
 * Handles the keyboard's Go action on the search input: if the input holds text, it hides the
 * keyboard and runs the owning bar's search.
 */
package app.dictionary.toolbar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.AppUtils;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchBar owner;

    public SearchEditorActionListener(SearchBar searchBar) {
        owner = searchBar;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (owner.searchInput.getText().length() > 0) {
                AppUtils.hideKeyboard(owner.searchInput);
                owner.performSearch();
            }
            // Go is consumed even when the input is empty. Any other action returns false so that
            // default handling applies.
            return true;
        }
        return false;
    }
}
