/*
 * Toggles a word in the favourites list that SpellingResultsFragment exposes, swapping the star
 * icon's image to match, then reports the change through Utils.showFavoriteToast with whether the
 * word was added. In demo mode, trying to add a word that findWordItem finds in the current
 * language's dictionary shows a demo dialog instead and changes nothing.
 */
package app.pelnoria.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.container.spell_game.GameActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import shell.app.main.wordlist.WordListManager;

public class FavouriteClickListener implements View.OnClickListener {

    public final SpellingResultsFragment fragment;
    public final WordItem wordItem;
    public final ImageView favouriteIcon;

    public FavouriteClickListener(SpellingResultsFragment fragment, WordItem wordItem, ImageView favouriteIcon) {
        this.fragment = fragment;
        this.wordItem = wordItem;
        this.favouriteIcon = favouriteIcon;
    }

    @Override
    public void onClick(View v) {

        boolean added = false;
        GameActivity gameActivity = null;
        // Only adding is checked against demo mode; removing always goes through.
        if (!SpellingResultsFragment.getFavourites(fragment).containsItem(wordItem)) {
            if (LaunchApplication.isDemo() && AppUtils.findWordItem(AppUtils.getDictionaryForLanguage(GameActivity.language), wordItem.getWord(), GameActivity.language) != null) {
                Dialog demoDialog = new AppUtils.DemoDialog((ActionBarActivity)fragment.getActivity());
                demoDialog.setCancelable(true);
                demoDialog.show();
                // Returning here skips the toast, since the list was not changed.
                return;
            } else {
                SpellingResultsFragment.getFavourites(fragment).addItem(wordItem);
                added = true;
                favouriteIcon.setImageResource(R.drawable.icn_add_favorites_dis);
                gameActivity = SpellingResultsFragment.getGameActivity(fragment);
            }
        } else {
            SpellingResultsFragment.getFavourites(fragment).removeItem(wordItem);
            gameActivity = SpellingResultsFragment.getGameActivity(fragment);
            favouriteIcon.setImageResource(R.drawable.icn_add_favorites);
        }
        // added stays false on the removal path, so the toast reports a removal.
        Utils.showFavoriteToast(gameActivity, added, WordListManager.WordListType.FAVORITE);
    }
}
