/*
 * Touch handler for the search box that re-submits the box's current text to the owning fragment
 * whenever the shown adapter is not a full-text result list.
 */
package app.dictionary.search2;

import android.view.MotionEvent;
import android.view.View;

import app.dictionary.view.BaseWordAdapter;

/**
 * Re-applies the current search text on touch unless full-text results are shown.
 */
public class ClearOnTouchListener implements View.OnTouchListener {
    public final WordSearchFragment owner;

    public ClearOnTouchListener(WordSearchFragment owner) {
        this.owner = owner;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        BaseWordAdapter adapter = (BaseWordAdapter) WordSearchFragment.getAdapter(owner).getAdapter();

        if(adapter != null) {
            if(adapter.listType != BaseWordAdapter.ListType.FTS)
                WordSearchFragment.setSearchText(owner, WordSearchFragment.getSearchBox(owner).getText());
        }

        // False leaves the touch unconsumed, so the text field still handles it normally.
        return false;
    }
}
