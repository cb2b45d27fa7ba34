/*
 * Deferred scroll of the tab bar to its selected tab, posted on the tab bar's handler each time a
 * tab is selected.
 */
package app.dictionary.toolbar;

import android.view.View;

public class ScrollToTabRunnable implements Runnable {
    public final TranslationTabs tabBar;
    public final TranslationTabs.Tab tab;

    public ScrollToTabRunnable(TranslationTabs tabBar) {
        this.tabBar = tabBar;
        // Remembers the selection at posting time, so a later run can tell whether another tab has
        // been chosen since.
        tab = tabBar.selectedTab;
    }

    @Override
    public void run() {
        // Compared by identity, so after a reselection or clearTabs this run does nothing.
        if (tab != tabBar.selectedTab)
            return;

        // Need to postpone scroll if layout isn't ready yet
        if (tabBar.scrollView.getVisibility() == View.VISIBLE &&
                tabBar.scrollView.getWidth() == 0) {
            // A visible scroll view with zero width has not been laid out yet, so the runnable
            // posts itself again until it has a width. A scroll view that is not visible scrolls
            // at once.
            tabBar.handler.post(this);
        } else {
            TranslationTabs.scrollToTab(tabBar, tabBar.selectedTab);
        }
    }
}
