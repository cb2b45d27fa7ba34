package core.app.main.selection;

import android.content.SharedPreferences;
import android.util.Pair;

import app.catalog.PrefStore;

import com.torvibex.dictionary.LaunchApplication;

/**
 * Remembers the section of the catalogue (catalogue or manage) and the product last selected in it.
 */
public class CatalogSelection {

    public enum Section {
        CATALOG,
        MANAGE
    }

    public static SharedPreferences getPreferences() {
        return PrefStore.getPreferences(LaunchApplication.instance, PrefStore.Catalog);
    }

    public static void save(Section section, String productId) {
        getPreferences().edit()
                .putString("selection_section", section.name())
                .putString("selection_product", productId)
                .apply();
    }

    public static Pair<Section, String> getLast() {
        SharedPreferences prefs = getPreferences();
        String section = prefs.getString("selection_section", null);
        if (section == null) {
            return null;
        }
        return Pair.create(Section.valueOf(section), prefs.getString("selection_product", ""));
    }
}
