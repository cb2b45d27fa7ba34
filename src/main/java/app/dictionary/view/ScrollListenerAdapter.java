/*
 * Forwards AbsListView scroll events to a SelectionHelper listener, passing the helper instead of
 * the list. first is the first visible row, visible is the number of visible rows and total is the
 * adapter's row count.
 */
package app.dictionary.view;

import android.widget.AbsListView;

public class ScrollListenerAdapter implements AbsListView.OnScrollListener {
    public final SelectionHelper.ScrollListener listener;
    public final ListViewSelectionHelper listView;

    public ScrollListenerAdapter(ListViewSelectionHelper listView, SelectionHelper.ScrollListener listener) {
        this.listView = listView;
        this.listener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        listener.onScroll(listView, first, visible, total);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        listener.onScrollStateChanged(listView, state);
    }
}
