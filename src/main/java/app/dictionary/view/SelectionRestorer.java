package app.dictionary.view;

/**
 * Re-applies the selected position to the grid layout.
 * @see WordGridController
 */
public class SelectionRestorer implements Runnable {
    public final ScrollToSelection scroll;

    public SelectionRestorer(ScrollToSelection scroll) {
        this.scroll = scroll;
    }

    @Override
    public void run() {
        scroll.grid.selectedPosition = scroll.grid.selectedPosition;
        // Posted 200 ms after the scroll; re-applies selectedPosition to the layout.
        scroll.grid.gridLayout.setSelection(scroll.grid.selectedPosition);
    }
}
