/*
 * Runnable that completes the favourites activity's loading step, but only if the activity is not
 * already finishing when the task runs.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.FavoritesActivity;

/**
 * Finishes loading unless the activity is already finishing.
 */
public class FavoritesFinishTask implements Runnable {
    public final FavoritesActivity activity;

    public FavoritesFinishTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            FavoritesActivity.finishLoading(activity);
        }
    }
}
