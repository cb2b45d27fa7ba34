/*
 * Click listener for tab views, where the clicked view's tag must hold its TabView. An already
 * selected tab is just scrolled into place, and any other tab is selected through the tab bar with
 * the flag set to true.
 */
package app.dictionary.ui;

import android.view.View;

/**
 * Scrolls to an already selected tab, otherwise selects it.
 */
public class WordRowClickListener implements View.OnClickListener {
    public final WordListFragment.TabBar holder;

    public WordRowClickListener(WordListFragment.TabBar holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final WordListFragment.TabBar.TabView target = (WordListFragment.TabBar.TabView) v.getTag();
        if (target.view.isSelected()) {
            WordListFragment.TabBar.scrollToTab(holder, target);
        } else {
            holder.selectTab(true, target);
        }
    }
}
