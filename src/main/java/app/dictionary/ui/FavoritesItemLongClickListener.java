/*
 * Long-pressing a favorites row opens the item actions for the word at that position through the
 * activity, and the long click is always reported as handled.
 */
package app.dictionary.ui;

import android.view.View;

import app.dictionary.view.SelectionHelper;

import com.torvibex.dictionary.FavoritesActivity;
import com.evrivo.core.WordItem;

public class FavoritesItemLongClickListener implements SelectionHelper.ItemLongClickListener {
    public final FavoritesActivity activity;

    public FavoritesItemLongClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(SelectionHelper helper, View view, int pos, long id) {
        FavoritesActivity.showItemActions(activity, (WordItem) helper.getItemAt(pos));
        return true;
    }
}
