/*
 * Reloads the favourites screen after a change: it refreshes the manager, resets the list state
 * and reloads the items and menu. In twelveWordsMode it also closes the side article, and it
 * updates the empty view last so that view sees the reloaded items.
 */
package app.dictionary.ui;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.TranslationFragment;

public class FavoritesRefreshRunnable implements Runnable {
    public FavoritesRefreshRunnable(FavoritesActivity activity) {
        this.activity = activity;
    }

    public final FavoritesActivity activity;

    @Override
    public void run() {
        FavoritesActivity.getFavouritesManager(activity).refresh();

        FavoritesActivity.getListState(activity).reset();
        FavoritesActivity.reloadItems(activity);
        FavoritesActivity.updateMenu(activity);

        if (AppUtils.twelveWordsMode) {
            ((TranslationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment)).closeArticle();
        }

        FavoritesActivity.updateEmptyView(activity);
    }
}
