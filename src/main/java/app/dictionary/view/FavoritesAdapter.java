/*
 * Shows favourite word items with the brand's list binding and creates every row view through
 * createLoadingView.
 */
package app.dictionary.view;

import android.database.Cursor;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import app.dictionary.ui2.BrandSpecs;

public class FavoritesAdapter extends FavoritesAdapter2 {

    public FavoritesAdapter(ActionBarActivity activity, Dictionary dictionary, Cursor cursor, FavoritesActivity.SortOrder sortOrder) {
        super(activity, dictionary, cursor, sortOrder);
    }

    @Override
    public View getViewForItem(int position, WordItem item, View contentView) {
        // contentView is not reused, so each call builds a new view.
        return createLoadingView(inflater.getContext(), position, item);
    }

    /**
     * Passes null as the source, while the word-list and search adapters pass getSource().
     */
    @Override
    public void bindView(int position, ItemViewHolder holder, WordItem item) {
        BrandSpecs.getInstance().bindListItem(holder, item, null, dictionary);
    }
}
