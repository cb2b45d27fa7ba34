/*
 * Runnable that reloads the history list for the current product, unless the history activity is
 * already finishing.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.LaunchApplication;

public class HistoryRefreshTask implements Runnable {
    public final HistoryActivity activity;

    public HistoryRefreshTask(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            // The product is read when the task runs, not when it is created.
            HistoryActivity.reloadHistory(activity, LaunchApplication.getCurrentProduct());
        }
    }
}
