package app.dictionary.view;

import android.view.View;

/**
 * Passes a click on a grid cell to the item click listener.
 *
 * @see WordGridController
 */
public class LongClickDispatcher implements Runnable {
    public final WordGridController grid;
    public final View view;

    public LongClickDispatcher(WordGridController grid, View view) {
        this.grid = grid;
        this.view = view;
    }

    @Override
    public void run() {
        // The index is looked up when the task runs, not when the view was clicked.
        final int index = grid.gridLayout.indexOfChild(view);
        grid.clickListener.onItemClick(grid, view, index, grid.adapter.getItemId(index));
    }
}
