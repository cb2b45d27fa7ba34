/*
 * Detects the soft keyboard opening on the word quiz screen from the height of the visible window
 * frame, then resizes the screen's views to that height.
 */
package app.game.dialog;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.torvibex.container.games.WordQuizActivity;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final WordQuizActivity activity;
    private final Window window;

    public KeyboardLayoutListener(WordQuizActivity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int heightDiff = r.height();
        // heightDiff is the visible frame height, not a difference. On a 1920 pixel display the
        // threshold is 1440, so a visible height of 1100 counts as the keyboard showing. Once the
        // flag is set, later layouts skip the resize.
        if (!WordQuizActivity.isKeyboardShown(activity) && (double) (heightDiff)
                < (int) (activity.getResources().getDisplayMetrics().heightPixels * (9d) / 12d)) {

            WordQuizActivity.resizeViews(activity, heightDiff);

            WordQuizActivity.setKeyboardShown(activity, true);
        }
    }
}
