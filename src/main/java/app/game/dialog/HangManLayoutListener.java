/*
 * On each global layout pass, measures the window's visible height. The first time that height
 * drops below 90% of the display height, it asks the hangman activity to resize its views to it
 * and sets the activity's completion flag, so the resize happens only once.
 */
package app.game.dialog;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.torvibex.container.games.HangManActivity;

public class HangManLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HangManActivity activity;
    public final Window          window;

    public HangManLayoutListener(HangManActivity activity, Window window) {
        super();
        this.activity = activity;
        this.window   = window;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        View rootView = window.getDecorView();
        rootView.getWindowVisibleDisplayFrame(r);
        // Example: a 1920 px display gives a threshold of (int)(0.9*1920)=1728, so a visible
        // height of 1100 triggers the resize and 1800 does not.
        int updatedViewportHeight = r.height();
        // a visible area below 90% of the screen height means the keyboard is shown
        if (!HangManActivity.isCompleted(activity) && (updatedViewportHeight < (int) (0.9 * activity.getResources().getDisplayMetrics().heightPixels))) {
            HangManActivity.resizeViews(activity, updatedViewportHeight);
            HangManActivity.setCompleted(activity, true);
        }
    }
}
