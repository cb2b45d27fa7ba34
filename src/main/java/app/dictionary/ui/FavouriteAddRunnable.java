/*
 * Deferred action that adds item to the favourites folder whose key the activity's list state
 * holds when run() executes, not when the action was constructed.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.FavoritesActivity;
import com.evrivo.core.WordItem;

public class FavouriteAddRunnable implements Runnable {
    public final WordItem item;

    public FavouriteAddRunnable(FavoritesActivity activity, WordItem item) {
        this.activity = activity;
        this.item = item;
    }
    public final FavoritesActivity activity;

    @Override
    public void run() {
        FavoritesActivity.getFavouritesManager(activity).addFavourite(item, FavoritesActivity.getListState(activity).key);
    }
}
