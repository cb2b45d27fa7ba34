/*
 * Deferred task that hides the board's empty cell views when it runs.
 */
package app.game.board;

public class RefreshBoardRunnable implements Runnable {

    public final WordPathFragment board;

    public RefreshBoardRunnable(WordPathFragment board) {
        this.board = board;
    }

    @Override
    public void run() {
        WordPathFragment.hideEmptyCellViewsOf(board);
    }

}
