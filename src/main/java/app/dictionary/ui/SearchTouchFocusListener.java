/*
 * Gives the search box focus on the first touch-down if it lacks focus, and returns false so the
 * touch still reaches the view's normal handling.
 */
package app.dictionary.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Restores first-tap focus for the search input.
 */
public class SearchTouchFocusListener implements View.OnTouchListener {
    public SearchTouchFocusListener(final WordsFragment searchFragment) {
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
