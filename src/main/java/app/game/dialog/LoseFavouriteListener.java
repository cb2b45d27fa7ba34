/*
 * Toggles the lost word's favourite state from the icon on the lose dialog. Each click looks the
 * word up again in word list 0 of the main dictionary and checks the store. It then either adds
 * the resolved word with the brand's favourites info id or removes it, and switches the icon and
 * shows a matching toast.
 */
package app.game.dialog;

import android.app.Activity;
import android.view.View;

import app.catalog.AppUtils;
import app.dictionary.DictionaryController;
import app.dictionary.ui2.BrandSpecs;
import app.folder.FavoritesStore;
import com.torvibex.container.Utils;
import shell.app.main.wordlist.WordListManager;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

public class LoseFavouriteListener implements View.OnClickListener {
    private final Activity activity;
    private final String word;
    /**
     * This is the same store instance that AnswerDialog opened to choose the starting icon.
     */
    private final FavoritesStore favourites;
    private final DictionaryController itemConverter;

    @Override
    public void onClick(View v) {
        new JNIEngine();
        favourites.open();

        Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
        dictionary.setCurrentWordlist(0);
        WordItem wordItem = dictionary.getWordItem(word, -1, false, false);

        // The choice comes from the store's current contents rather than the icon, so repeated
        // clicks alternate between adding and removing.
        boolean contains = favourites.containsInRoot(wordItem);
        try {
            if(!contains) {
                AppUtils.addToFavourites(activity, favourites,
                        itemConverter.resolveWord(wordItem),
                        BrandSpecs.getInstance().getFavouritesInfoId());
                v.setBackgroundResource(R.drawable.remove_from_fav);
                Utils.showFavoriteToast(activity, true,
                        WordListManager.WordListType.FAVORITE);

            } else {
                favourites.removeItem(itemConverter.resolveWord(wordItem));
                v.setBackgroundResource(R.drawable.add_to_fav);
                Utils.showFavoriteToast(activity, false,
                        WordListManager.WordListType.FAVORITE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public LoseFavouriteListener(AnswerDialog answerDialog, FavoritesStore favourites,
                                 final String word, Activity activity,
                                 DictionaryController itemConverter){
        this.favourites = favourites;
        this.word = word;
        this.activity = activity;
        this.itemConverter = itemConverter;
    }
}
