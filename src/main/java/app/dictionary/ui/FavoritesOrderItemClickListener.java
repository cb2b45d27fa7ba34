/*
 * Applies a sort order picked from the order list. It stores the order on the activity and saves
 * its ordinal under "favorites_order". If the favorites adapter exists, it then sets the
 * comparator's mode, reloads the items and refreshes the list and views.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.AdapterView;

import app.dictionary.PreferencesStore;
import app.dictionary.view.FavoritesAdapter2;

import com.torvibex.dictionary.FavoritesActivity;

public class FavoritesOrderItemClickListener implements AdapterView.OnItemClickListener {
    public final FavoritesActivity activity;
    public final FavoritesActivity.OrderAdapter adapter;

    public FavoritesOrderItemClickListener(FavoritesActivity activity, FavoritesActivity.OrderAdapter a) {
        this.activity = activity;
        this.adapter = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FavoritesActivity.setSortOrder(activity, adapter.getOrderAt(position));
        // The ordinal is what gets saved, so reordering the SortOrder constants changes the
        // meaning of stored values.
        PreferencesStore.prefs(activity).edit().putInt("favorites_order",
                FavoritesActivity.getSortOrder(activity).ordinal()).apply();
        // This local adapter shadows the order-list field of the same name.
        FavoritesAdapter2 adapter = FavoritesActivity.getAdapter(activity);
        // Without a favorites adapter the choice is only saved.
        if (adapter == null) {
            return;
        }
        FavoritesActivity.SortOrder sortMode = FavoritesActivity.getSortOrder(activity);
        FavoritesAdapter2.WordItemComparator.setSortMode((FavoritesAdapter2.WordItemComparator) adapter.comparator, sortMode);
        adapter.refreshItems();

        FavoritesActivity.refreshList(activity);
        FavoritesActivity.applySortOrder(activity, FavoritesActivity.getSortOrder(activity));
        FavoritesActivity.refreshViews(activity);
    }
}
