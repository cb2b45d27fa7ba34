/*
 * When the observed data set changes, calls the activity's refresh receiver directly with an
 * intent whose action is the favourites manager's cache key, rather than sending a broadcast.
 */
package app.dictionary.ui;

import android.content.Intent;
import android.database.DataSetObserver;

import com.torvibex.dictionary.FavoritesActivity;

/**
 * Forwards data changes to the activity's refresh receiver.
 */
public class FavoritesDataObserver extends DataSetObserver {
    public final FavoritesActivity activity;

    public FavoritesDataObserver(final FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        // Does nothing while the activity has no refresh receiver.
        if (FavoritesActivity.getRefreshReceiver(activity) != null) {
            FavoritesActivity.getRefreshReceiver(activity).onReceive(activity.getApplicationContext(),
                new Intent(FavoritesActivity.getFavouritesManager(activity).cacheKey));
        }
    }
}
