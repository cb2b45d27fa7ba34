/*
 * Handles taps in the favourites list. A folder row is opened; a word row is marked as coming from
 * the current folder, added to the history store, and shown either in the side translation pane
 * (twelveWordsMode) or in a new translation activity. Either way the tapped row is then marked
 * selected, while a null row or a trial-gated entry returns early and is ignored.
 */
package app.dictionary.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

import app.catalog.AppUtils;
import app.core.license.trial.LicenseManager;
import app.dictionary.ui2.BrandSpecs;
import app.favourites.FavouriteExtras;
import app.dictionary.view.SelectionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouritesItemClickListener implements SelectionHelper.ItemClickListener {

    public final FavoritesActivity activity;

    public FavouritesItemClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SelectionHelper helper, View view, int position, long id) {
        WordItem item = (WordItem) ((BaseAdapter) helper.getAdapter()).getItem(position);

        if (item == null) {
            return;
        }

        if (!(item instanceof WordItem.FolderItem)) {
            // During an active trial, an entry with index -1 and no data source is neither opened
            // nor selected.
            if (item.getIndex() == -1 && !item.hasDataSource() && LicenseManager.instance.isTrialActive()) {
                return;
            }

            // These flags are set on the row item before copy() is called, so they are already in
            // place when the copy is taken.
            item.getFormatting().fromFavourites = true;
            item.getFormatting().setFavouriteFolder(FavoritesActivity.getListState(activity).key);

            WordItem dataCopy = item.copy();

            // The media path holds the favourite's extras as JSON; a non-empty label replaces the
            // copy's title, and malformed JSON is logged and otherwise ignored.
            if (!TextUtils.isEmpty(dataCopy.getMediaPath())) {
                String extrasJson = dataCopy.getMediaPath();
                FavouriteExtras extras = null;

                try {
                    extras = FavouriteExtras.fromJson(new JSONObject(extrasJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if ((extras != null) && !TextUtils.isEmpty(extras.label)) {
                    dataCopy.withTitle(extras.label);
                }
            }

            FavoritesActivity.getHistoryStore(activity).addItem(dataCopy);

            if (AppUtils.twelveWordsMode) {
                TranslationFragment translation
                        = (TranslationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);


                translation.applyArguments(Utils.wordItemBundle(dataCopy));
            } else {
                Utils.startTranslationActivityWithFlag(activity, dataCopy, activity.getString(R.string.shdd_favorites_title));
            }
        } else {
            // For folder rows, the row's icon is set before the folder named by the item's word is
            // opened.
            FavoritesActivity.getAdapterHolder(activity).setIcon(position, BrandSpecs.getInstance().getLabel());
            FavoritesActivity.openFolder(activity, item.getWord());
        }
        helper.setSelected(position, true);
    }
}
