/*
 * Broadcast receiver that re-syncs favourites state after a change: it rebuilds the host menu and
 * tells the article page whether the shown item is now a favourite.
 */
package app.dictionary.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.html.TranslationView;

import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

public class FavouriteStateReceiver extends BroadcastReceiver {
    public final TranslationFragment fragment;

    public FavouriteStateReceiver(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The menu is rebuilt on every broadcast, even when no item is shown.
        fragment.getHostActivity().invalidateOptionsMenu();
        WordItem currentItem = TranslationFragment.getCurrentItem(fragment);
        if (currentItem != null) {
            TranslationView translationView = fragment.getActivePresenter();
            boolean newState = TranslationFragment.getFavoritesStore(fragment).containsItem(currentItem);
            // Builds a javascript: URL with the boolean inlined, e.g.
            // updateAddToFavouritesBlock(true) when the favourites store holds the current item,
            // so the page script updates without a reload.
            String javascript = "javascript:updateAddToFavouritesBlock(" + newState + ")";
            translationView.webView.loadUrl(javascript);
        }
    }
}
