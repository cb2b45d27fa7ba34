/*
 * Global layout callback for the hangman screen that records the root height once. On the first
 * layout pass where the activity's flag is unset, it stores the root height back and sets the
 * flag, so later passes leave the height untouched.
 */
package app.hangman.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.torvibex.container.evrivo_games.HangManActivity;

public class HangManKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final HangManActivity activity;

    public final Window window;

    public HangManKeyboardLayoutListener(HangManActivity hangManActivity, Window w) {
        activity = hangManActivity;
        window = w;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        if (!HangManActivity.isRootHeightSet(activity)) {
            // Scaling by 1.0 and truncating to int keeps the height as it was, e.g. 640 stays 640.
            HangManActivity.setRootHeight(activity, (int) (((double) HangManActivity.getRootHeight(activity)) * 1.0d));
            HangManActivity.setRootHeightSet(activity, true);
        }
    }

}
