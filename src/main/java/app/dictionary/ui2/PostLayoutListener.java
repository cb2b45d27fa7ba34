/*
 * Pre-draw listener that fires once: on the next draw it posts a DelayedViewAction 50 ms later,
 * unregisters itself, and returns true so the draw goes ahead.
 */
package app.dictionary.ui2;

import android.os.Handler;
import android.view.ViewTreeObserver;

import app.dictionary.view.SelectionHelper;

public final class PostLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    public final SelectionHelper view;

    public PostLayoutListener(SelectionHelper view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        new Handler().postDelayed(new DelayedViewAction(this), 50);
        view.view.getViewTreeObserver().removeOnPreDrawListener(this);

        return true;
    }
}
