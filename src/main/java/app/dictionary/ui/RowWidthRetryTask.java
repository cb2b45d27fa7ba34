/*
 * Scrolls the tab bar to its selected tab. While the scroll view is visible but still zero wide,
 * the task re-posts itself on the bar's handler instead, so the scroll waits until layout has
 * given the view a width.
 */
package app.dictionary.ui;

import android.view.View;

/**
 * Retries scroll sync if row width is not measured yet.
 */
public class RowWidthRetryTask implements Runnable {
    public final WordListFragment.TabBar holder;

    public RowWidthRetryTask(WordListFragment.TabBar holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.scrollView.getVisibility() == View.VISIBLE && holder.scrollView.getWidth() == 0) {
            holder.handler.post(this);
        } else {
            WordListFragment.TabBar.scrollToTab(holder, holder.selectedTab);
        }
    }
}
