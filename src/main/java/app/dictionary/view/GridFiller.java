/*
 * Rebuilds the grid cells from the adapter as a posted task. It reads the item count, stops if the
 * empty view is shown, and resizes the controller's shared views list to that count. It then asks
 * the adapter for a view per item, attaches the controller's click handlers, sets column and row
 * spans from BrandSpecs and adds each view to the grid layout. The views list also serves as a
 * recycling pool, so the view kept at each index is passed back as the convert view. Finally it
 * marks the layout size as changed and re-posts any pending scroll task.
 */
package app.dictionary.view;

import android.util.Pair;
import android.view.View;

import app.dictionary.ui2.BrandSpecs;

import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.core.WordItem;

/**
 * Fills the grid with views from the adapter, then runs the pending
 * {@link ScrollToSelection} task.
 *
 * @see WordGridController
 */
public class GridFiller implements Runnable {
    public final WordGridController grid;

    /** total records to display */
    public int itemCount;

    public GridFiller(WordGridController grid) {
        this.grid = grid;
    }

    @Override public void run() {
        // A missing adapter counts as zero items.
        itemCount = grid.adapter != null ? grid.adapter.getCount() : 0;


        // Returns before touching views when the empty view has just been made visible. With no
        // empty view set, a zero count still falls through and only trims the list.
        if (grid.updateEmptyView())
            return;

        // Pads with nulls or trims from the end so that views.size() equals itemCount. For
        // example, 5 stored views and 3 items remove the last two and keep indexes 0 to 2 for
        // reuse.
        if (grid.views.size() < itemCount) {
            grid.views.ensureCapacity(itemCount);
            for (int i = grid.views.size(); i < itemCount; i++)
                grid.views.add(null);
        } else if (grid.views.size() > itemCount) {
            for (int i = grid.views.size(); i > itemCount; i--) {
                grid.views.remove(grid.views.size() - 1);
            }
        }

        for (int i = 0; i < itemCount; i++) {
            final WordItem item = grid.adapter.getWordItem(i);
            View convertView = grid.views.get(i);

            // The stored view, or null, is offered as the convert view, and the returned view
            // replaces it at index i.
            final View view = grid.adapter.getViewForItem(i, item, convertView);
            view.setOnClickListener(grid.clickHandler);
            view.setOnLongClickListener(grid.longClickHandler);

            grid.views.set(i, view);

            final ReorderGridLayout.GridLayoutParams params = new ReorderGridLayout.GridLayoutParams();
            final Pair<Integer, Integer> position
                            = BrandSpecs.getInstance().getGridPosition(item);
            // The pair's first value is the column span and its second the row span.
            params.columnSpan = position.first;
            params.rowSpan = position.second;
            grid.gridLayout.addView(view, params);
        }

        grid.gridLayout.setSizeChanged(true);

        // Posts the existing ScrollToSelection again one second later; that task reads cell tops
        // from the views added here.
        if (grid.scrollTask != null)
            grid.scrollTask.runDelayed(1000L);
    }
}
