/*
 * Walks the board's grid of cell views column by column and hides every cell that is not one of
 * the answer cells.
 */
package app.game.board;

import android.view.View;

public class HideUnusedCellsRunnable implements Runnable {

    public final WordPathFragment board;

    public HideUnusedCellsRunnable(WordPathFragment board) {
        this.board = board;
    }

    @Override
    public void run() {
        for (View[] col : WordPathFragment.getCells(board)) {
            for (View cell : col) {
                if (!WordPathFragment.getAnswerCells(board).contains(cell)) {
                    // INVISIBLE rather than GONE keeps each hidden cell's space, so the answer
                    // cells left on screen do not shift.
                    cell.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
