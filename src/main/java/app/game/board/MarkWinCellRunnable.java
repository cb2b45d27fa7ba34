/*
 * Deferred task that switches a single text cell of the board to the win state when it runs. The
 * cell is fixed at construction, so each cell needs its own instance.
 */
package app.game.board;

import android.widget.TextView;

public class MarkWinCellRunnable implements Runnable {

    public final WordPathFragment board;
    public final TextView textView;

    public MarkWinCellRunnable(WordPathFragment board, TextView textView) {
        this.board = board;
        this.textView = textView;
    }

    @Override
    public void run() {
        WordPathFragment.setCellStateOf(board, textView, WordPathFragment.CellState.CELL_WIN);
    }

}
