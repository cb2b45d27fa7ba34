/*
 * Acts once on the observed tree's first pre-draw: it schedules a ListLayoutTask 50 ms later and
 * then unregisters itself.
 */
package app.dictionary.search2;

import android.os.Handler;
import android.view.ViewTreeObserver;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ViewTreeObserver observer;

    public final WordListFragment owner;

    public PreDrawListener(WordListFragment owner, ViewTreeObserver observer) {
        super();
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        new Handler().postDelayed(new ListLayoutTask(this), 50);
        // Removing the listener here keeps later frames from posting more tasks. Returning true
        // lets the current frame draw.
        this.observer.removeOnPreDrawListener(this);
        return true;
    }
}
