package com.torvibex.dictionary;

import android.content.Context;

import app.catalog.AppUtils;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.NavDrawerActivity;

/**
 * The favourites screen (its list comes with the favourites issue). Holds the sort order of the favourites.
 */
public class FavoritesActivity extends NavDrawerActivity {

    public enum SortOrder {
        ALPHABET_SORT_ASC,
        ALPHABET_SORT_DESC,
        DATE_SORT_ASC,
        DATE_SORT_DESC
    }

    public static SortOrder getSortMode(Context context) {
        final String order = AppUtils.getDefaultPreferences().getString("favorites_sort_order", null);
        return order == null ? BrandSpecs.getInstance().getFavoritesSortOrder() : SortOrder.valueOf(order);
    }

    public static void setSortMode(SortOrder order) {
        AppUtils.getDefaultPreferences().edit().putString("favorites_sort_order", order.name()).apply();
    }

    @Override
    public String getActivityName() {
        return "Favorites";
    }
}
