/*
 * Tracks whether the list is being dragged by touch. Scroll state 1 marks touch scrolling and
 * hides the keyboard. During such scrolling on the tablet layout, any non-zero offset is stored as
 * the fragment's selectedIndex.
 */
package app.dictionary.search2;

import app.catalog.AppUtils;
import app.dictionary.common.util.KeyboardUtils;
import app.dictionary.view.SelectionHelper;

public class ListScrollListener implements SelectionHelper.ScrollListener {
    public boolean touchScrolling;

    public final WordListFragment owner;

    @Override
    public void onScroll(SelectionHelper helper, int offset, int first, int count) {
        if (offset != 0 && AppUtils.twelveWordsMode && this.touchScrolling) {
            this.owner.selectedIndex = offset;
        }

    }

    public ListScrollListener(WordListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(SelectionHelper helper, int state) {
        // Any state other than 1 ends touch scrolling, so later offsets are ignored.
        this.touchScrolling = state == 1;
        if (this.touchScrolling) {
            KeyboardUtils.hideKeyboard(this.owner.getSearchView());
        }

    }
}
