/*
 * Scroll listener for the word list that hides the search keyboard once the user starts dragging
 * the list.
 */
package app.dictionary.ui;

import android.widget.AbsListView;

import app.dictionary.view.SelectionHelper;
import app.dictionary.common.util.KeyboardUtils;

/**
 * Hides the keyboard when the list view starts scrolling.
 */
public class SearchKeyboardListener implements SelectionHelper.ScrollListener {
    public final WordsFragment searchFragment;

    public SearchKeyboardListener(WordsFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onScrollStateChanged(SelectionHelper view, final int scrollState) {
        // Only the touch-scroll state hides the keyboard; flings and returning to idle leave it as
        // it is.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            KeyboardUtils.hideKeyboard(searchFragment.searchInput);
        }
    }

    /**
     * Scroll position updates are not needed here.
     */
    @Override
    public void onScroll(SelectionHelper view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
