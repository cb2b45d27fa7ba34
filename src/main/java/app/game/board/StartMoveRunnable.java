/*
 * Starts the closing move of a cell. It hides all connectors, runs a one-second MoveAnimation that
 * reads this runnable's view and endpoints, and starts fading the board out.
 */
package app.game.board;

import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StartMoveRunnable implements Runnable {

    public final WordPathFragment board;
    public final TextView view;
    /**
     * The endpoints' width and height hold the start and end margins that MoveAnimation
     * interpolates, not real sizes.
     */
    public final FrameLayout.LayoutParams startParams;
    public final FrameLayout.LayoutParams endParams;

    public StartMoveRunnable(
            WordPathFragment board,
            TextView view,
            FrameLayout.LayoutParams startParams,
            FrameLayout.LayoutParams endParams
    ) {
        this.view = view;
        this.startParams = startParams;
        this.endParams = endParams;
        this.board = board;
    }

    @Override
    public void run() {

        try {
        	WordPathFragment.hideAllConnectorsOf(board);

            Animation anim = new MoveAnimation(this);
            anim.setDuration(1000);
            view.startAnimation(anim);
            // Any exception thrown during these steps is caught and dropped, so the runnable ends
            // quietly.
            WordPathFragment.fadeOutBoard(board, 0);

        } catch (Exception e) {
            // ignored
        }

    }

}
