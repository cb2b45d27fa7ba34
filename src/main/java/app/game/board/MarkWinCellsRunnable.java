/*
 * Deferred task that puts a text cell, and optionally a second view, into the win state together
 * when it runs.
 */
package app.game.board;

import android.view.View;
import android.widget.TextView;

public class MarkWinCellsRunnable implements Runnable {

    public final WordPathFragment board;
    public final TextView textView;
    public final View winView;

    public MarkWinCellsRunnable(WordPathFragment board, TextView textView, View winView) {
        this.board = board;
        this.textView = textView;
        this.winView = winView;
    }

    @Override
    public void run() {
        WordPathFragment.setCellStateOf(board, textView, WordPathFragment.CellState.CELL_WIN);
        // The second view is optional; passing null marks only the text cell.
        if (winView != null) {
            WordPathFragment.setCellStateOf(board, winView, WordPathFragment.CellState.CELL_WIN);
        }
    }
}
