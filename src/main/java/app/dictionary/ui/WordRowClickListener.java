package app.dictionary.ui;

import android.view.View;

/**
 * Scrolls to an already selected tab, otherwise selects it.
 */
public class WordRowClickListener implements View.OnClickListener {
    public final WordListFragment.WordRowHolder holder;

    public WordRowClickListener(WordListFragment.WordRowHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final WordListFragment.WordRowHolder.WordRow target = (WordListFragment.WordRowHolder.WordRow) v.getTag();
        if (target.view.isSelected()) {
            WordListFragment.WordRowHolder.scrollToTab(holder, target);
        } else {
            holder.selectTab(true, target);
        }
    }
}
