/*
 * Scrolls the enclosing ScrollView so that the selected cell's top sits at the top of the
 * viewport. It then posts a SelectionRestorer 200 ms later to reapply the selection on the grid
 * layout.
 */
package app.dictionary.view;

import android.os.Handler;
import android.widget.ScrollView;

/**
 * Enforces scrolling to selected grid cell.
 *
 * @see WordGridController
 */
public class ScrollToSelection implements Runnable {
    public final WordGridController grid;

    public ScrollToSelection(WordGridController grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        // Runs only when the grid's view is a direct child of a ScrollView and selectedPosition is
        // a valid index into views. A value of -1, or an index beyond the views list after it
        // shrank, skips the scroll.
        if ((grid.view.getParent() instanceof ScrollView) &&
                        (grid.views != null) && (grid.selectedPosition >= 0) &&
                        grid.selectedPosition < grid.views.size()) {
            ScrollView scrollView = (ScrollView) grid.view.getParent();
            scrollView.scrollTo(0, grid.views.get(grid.selectedPosition).getTop());

            new Handler().postDelayed(new SelectionRestorer(this), 200);
        }

        // Clears the controller's reference whether or not it scrolled, so GridFiller will not
        // post it again.
        grid.scrollTask = null;
    }
}
