/*
 * Empties the search box on click and hides the keyboard unless the pen reader is visible.
 */
package app.dictionary.ui;

import android.view.View;

/**
 * Clears the search input and the related UI state.
 */
public class ClearSearchListener implements View.OnClickListener {
    public final WordsFragment searchFragment;

    public ClearSearchListener(final WordsFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    public void onClick(final View v) {
        // The marker must be set before setText, because SearchTextWatcher runs synchronously
        // inside setText, reads this tag as "from the clear button" and then clears it.
        searchFragment.searchInput.setTag(Integer.MAX_VALUE - 1, new Object());
        searchFragment.searchInput.setText("");
        if (!searchFragment.isPenReaderVisible()) {
            searchFragment.hideKeyboard();
        }
    }
}
