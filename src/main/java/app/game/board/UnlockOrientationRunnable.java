/*
 * Restores the board's controls after a game step. It frees the screen orientation, shows the
 * restart and new-game controls, and resets the scroll arrows.
 */
package app.game.board;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.oup.elt.peu4e.R;

public class UnlockOrientationRunnable implements Runnable {

    public final WordPathFragment board;

    public UnlockOrientationRunnable(WordPathFragment board) {
        this.board = board;
    }

    @Override
    public void run() {
        try {
            WordPathFragment.getGameActivity(board).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            WordPathFragment.setRestartVisibleOf(board, true);
            WordPathFragment.getNewGameItem(board).setVisible(true);
            // The right arrow appears only when the game layout is at least as wide as the screen,
            // for example 1200 against 1080. The left arrow is always hidden here.
            if (WordPathFragment.getGameLayout(board).getWidth() < WordPathFragment.getScreenWidth(board)) {
                WordPathFragment.findViewByIdOf(board, R.id.goRight).setVisibility(View.INVISIBLE);
            } else {
                WordPathFragment.findViewByIdOf(board, R.id.goRight).setVisibility(View.VISIBLE);
            }
            WordPathFragment.findViewByIdOf(board, R.id.goLeft).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // ignored
        }
    }
}
