/*
 * Reapplies the owner fragment's current dictionary when a finger lifts from the view.
 */
package app.dictionary.search2;

import android.view.MotionEvent;
import android.view.View;

public class ReleaseTouchListener implements View.OnTouchListener {
    public final DictionaryTabsFragment owner;

    public ReleaseTouchListener(final DictionaryTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent e) {
        if (MotionEvent.ACTION_UP == e.getAction()) {
            DictionaryTabsFragment.applyDictionary(owner, DictionaryTabsFragment.getCurrentDictionary(owner));
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
