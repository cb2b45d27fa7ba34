package app.dictionary.search2;

import android.view.MotionEvent;
import android.view.View;

import app.dictionary.view.BaseWordAdapter;

/**
 * Re-runs the search for the current text on touch when a simple dictionary list is shown.
 *
 * @see ClearOnTouchListener
 */
public class SimpleDictTouchListener implements View.OnTouchListener {
    public final SearchFragment owner;

    public SimpleDictTouchListener(SearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        BaseWordAdapter adapter = (BaseWordAdapter) SearchFragment.getAdapter(owner).getAdapter();

        if (adapter != null) {
            if (adapter.listType == BaseWordAdapter.ListType.SIMPLE_DICT)
                SearchFragment.runSearch(owner, SearchFragment.getQueryField(owner).getText());
        }

        return false;
    }
}
