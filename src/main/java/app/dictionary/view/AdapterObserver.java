package app.dictionary.view;

import android.database.DataSetObserver;

/**
 * Observes changes in the adapter data set and refreshes the grid.
 * @see WordGridController
 */
public class AdapterObserver extends DataSetObserver {
    public final WordGridController grid;

    public AdapterObserver(WordGridController grid) {
        // Invalidation and change both rebuild the grid; refresh clears all cells first.
        this.grid = grid;
    }

    @Override
    public void onInvalidated() {
        grid.refresh();
    }

    @Override
    public void onChanged() {
        grid.refresh();
    }
}
