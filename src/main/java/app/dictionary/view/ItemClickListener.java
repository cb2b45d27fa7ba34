package app.dictionary.view;

import android.view.View;

/**
 * Notifies a listener on grid item click after a short delay.
 * @see WordGridController
 */
public class ItemClickListener implements View.OnClickListener {
    public final WordGridController grid;

    public ItemClickListener(WordGridController grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        if (grid.adapter == null || grid.clickListener == null)
            return;
        // A new click cancels the pending one, so rapid clicks dispatch only the last, 500 ms
        // after it.
        if (grid.clickTask != null)
            grid.clickTask.cancel();
        grid.clickTask = new WordGridController.DelayedTask(grid.createLongClickTask(view));

        grid.clickTask.runDelayed(500);
    }
}
