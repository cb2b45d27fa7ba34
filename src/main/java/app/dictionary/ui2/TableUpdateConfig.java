/*
 * Brand settings that depend on whether a product's source or target language is in
 * JNIEngine.languageCodes. Such products get a table preload once per grammar locator and two
 * default highlight indices instead of one. Auto-search items show their word together with the
 * secondary text.
 */
package app.dictionary.ui2;

import android.content.SharedPreferences;

import app.catalog.ThemeSelector;
import app.catalog2.Product2;
import app.dictionary.Language;
import app.folder.WordListStore;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

public class TableUpdateConfig extends BrandSpecs {

    @Override
    public boolean needsPreload(SharedPreferences defPreferences, Product2 product, String grammarLocator) {
        // Marker preference recording that the preload was already requested for this locator.
        String tableMigrationKey = "TABLE_EAST_ALREADY_UPDATED_PREFIX_"+grammarLocator;
        // A product with neither language in the set never needs the preload, and no marker is
        // written for it.
        if (!JNIEngine.languageCodes.contains(Language.fromCode(product.langFrom))&&
                !JNIEngine.languageCodes.contains(Language.fromCode(product.langTo)))
            return false;
        if (defPreferences.contains(tableMigrationKey))
            return false;

        // The marker is written before returning true, so later calls with the same locator return
        // false. apply saves it asynchronously.
        defPreferences.edit().putBoolean(tableMigrationKey,true).apply();
        return true;
    }

    @Override
    public boolean isCompactMode() {
        return true;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public String getDisplayText(WordItem item) {
        return item.isAutoSearch() ? WordListStore.encodeFields(item.getWord(),item.getSecondaryText()) : item.getWord();
    }

    @Override
    public ThemeSelector getThemeSelector() {
        return null;
    }


    @Override
    public boolean isSpeakEnabled() {
        return true;
    }

    @Override
    public int[] getDefaultHighlightIndices() {
        // Example: with neither language in the set the result is {0}; if either one is in it, the
        // result is {0, 1}.
        return !JNIEngine.languageCodes.contains(Language.fromCode(LaunchApplication.getCurrentProduct().langFrom))&&
                !JNIEngine.languageCodes.contains(Language.fromCode(LaunchApplication.getCurrentProduct().langTo))
                ? new int[] { 0 } : new int[] { 0,1 };
    }
}
