/*
 * Forwards a long press on a grid cell to the controller's long-click listener, with the cell's
 * child index in the layout and the adapter's id for that index.
 */
package app.dictionary.view;

import android.view.View;

/**
 * Notifies a listener on tap and hold events.
 * @see WordGridController
 */
public class ItemLongClickListener implements View.OnLongClickListener {
    public final WordGridController grid;

    public ItemLongClickListener(WordGridController grid) {
        this.grid = grid;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed.
        if (grid.adapter == null || grid.longClickListener == null)
            return false;

        final int index = grid.gridLayout.indexOfChild(view);
        return grid.longClickListener.onItemLongClick(grid, view, index, grid.adapter.getItemId(index));
    }
}
