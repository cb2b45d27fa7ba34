/*
 * Deferred action that removes the favourite matching item's word from the folder keyed by the
 * activity's list state at the moment run() executes.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.FavoritesActivity;
import com.evrivo.core.WordItem;

public class FavouriteRemoveRunnable implements Runnable {
    public final WordItem item;

    public FavouriteRemoveRunnable(FavoritesActivity activity, WordItem item) {
        this.activity = activity;
        this.item = item;
    }

    public final FavoritesActivity activity;

    @Override
    public void run() {
        FavoritesActivity.getFavouritesManager(activity).removeFavourite(item.getWord(),  FavoritesActivity.getListState(activity).key);
    }
}
