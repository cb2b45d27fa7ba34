/*
 * Broadcast receiver that refreshes the favourites list and then the counts of the given activity;
 * the context and intent contents are not read, so any delivered intent triggers the same refresh.
 */
package app.dictionary.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvibex.dictionary.FavoritesActivity;

/**
 * Refreshes the favorites screen when a broadcast arrives.
 */
public class FavoritesReceiver extends BroadcastReceiver {
    public final FavoritesActivity activity;

    public FavoritesReceiver(final FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FavoritesActivity.refreshFavorites(activity);
        FavoritesActivity.refreshCounts(activity);
    }
}
