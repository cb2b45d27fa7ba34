/*
 * On each global layout pass, until the activity reports its layout processed, compares the
 * window's visible height with 90% of the display height. When it is lower, stores that height on
 * the activity and marks the keyboard visible. This listener never sets the processed flag itself,
 * so it keeps recording on every qualifying pass until the activity does.
 */
package app.game.dialog;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.torvibex.container.games.PictureQuizActivity;

public class PictureQuizLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PictureQuizActivity activity;
    public final Window              window;

    public PictureQuizLayoutListener(PictureQuizActivity activity, Window window) {
        super();
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        View rootView = window.getDecorView();
        rootView.getWindowVisibleDisplayFrame(r);
        int updatedViewportHeight = r.height();
        if (!PictureQuizActivity.isLayoutProcessed(activity)) {
            // a visible area below 90% of the screen height means the keyboard is shown
            if (updatedViewportHeight < (int) (0.9 * activity.getResources().getDisplayMetrics().heightPixels)) {
                // Example: a 2000 px display gives a threshold of 1800, and a visible height of
                // 1250 is stored as 1250. The stored value is the remaining visible height, not
                // the keyboard's own height.
                PictureQuizActivity.setKeyboardHeight(activity, updatedViewportHeight);
                PictureQuizActivity.setKeyboardVisible(activity, true);
            }
        }
    }
}
