/*
 * Closes an info popup when a touch lands outside its window; only ACTION_OUTSIDE events are
 * consumed, and every other action returns false so it passes on normally.
 */
package app.dictionary.ui;

import android.view.MotionEvent;
import android.view.View;

public class DismissTouchListener implements View.OnTouchListener {
    public final WordsFragment.SearchPopup.InfoPopup dialog;

    public DismissTouchListener(WordsFragment.SearchPopup.InfoPopup popup) {
        dialog = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        dialog.dismiss();
        return true;
    }
}
