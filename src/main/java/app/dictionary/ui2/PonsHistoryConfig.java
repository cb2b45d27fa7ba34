/*
 * Dictionary configuration that overrides the catalog, registration, download, landscape, drawer,
 * navigation and game hooks of PublisherDictionaryConfig. Catalog products come from the filter
 * manager or from the catalog, depending on the active filter. The navigator it creates loads word
 * indices from the dictionary set and falls back to catalog indices.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import app.catalog.AppUtils;
import app.catalog2.Catalog;
import app.catalog2.FilterManager;
import app.catalog2.GameType;
import app.catalog2.Product2;
import app.drawer.DrawerController;
import app.util.ResourceUtils;
import app.dictionary.Language;
import app.dictionary.WordListNavigator;
import app.dictionary.WordListRegistry;
import app.drawer2.FindDictionaryNavItems;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PonsHistoryConfig extends PublisherDictionaryConfig {

    @Override
    public List<Product2> getCatalogProducts() {
        List<Product2> productList;
        // With the bought-or-downloaded filter active, the filter manager's pre-filtered list is
        // returned; for any other filter, the catalog sorts its products by that filter.
        if (FilterManager.getInstance().filter == FilterManager.FilterType.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS) {
            productList = FilterManager.getInstance().getFilteredProducts();
        } else {
            productList = Catalog.getInstance().getSortedProducts(FilterManager.getInstance().filter);
        }
        return productList;
    }

    @Override
    public int getRegisterDialogLayoutId() {
        final Resources resources = LaunchApplication.getAppResources();
        // The layout is resolved by name in the application's package at run time;
        // Resources.getIdentifier yields 0 when no such layout exists.
        return resources.getIdentifier("register_dialog_pons_school", "layout", LaunchApplication.instance.getPackageName());
    }

    @Override
    public boolean isLandscapeAllowed() {
        return !AppUtils.twelveWordsMode;
    }
    
    @Override
    public JSONObject getDownloadPageUrls() {
        JSONObject downloadPageUrls = new JSONObject();
        // The object holds one entry, mapping the German language code to a bundled page name; if
        // put throws, the trace is printed and the object is returned without that entry.
        try {
            downloadPageUrls.put(Language.German.code, "PONS.container.german.html");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloadPageUrls;
    }

    @Override
    public String getCatalogTitle() {
        return ResourceUtils.getStringByName("shop");
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View root) {
        return new FindDictionaryNavItems(activity, root);
    }

    @Override
    public WordListNavigator createNavigator(ActionBarActivity activity, WordListRegistry registry) {
        // Every navigator built here is a HistoryLoader over the given registry.
        return new HistoryLoader(registry);
    }

    @Override
    public List<GameType> filterGameTypes(Activity activity, List<GameType> list) {
        // Game types pass through unfiltered, and the same list instance is returned.
        return list;
    }

    /**
     * Loads the dictionary indices, falling back to the catalog indices when there are none.
     */
    private static class HistoryLoader extends WordListNavigator {

        public HistoryLoader( final WordListRegistry registry ) {
            super( registry );
        }

        @Override
        public void loadWordIndices() {
            // Dictionary indices are used first. Catalog indices are read only when those are null
            // or empty, and the catalog result is kept even if it is empty too.
            wordIndices = config.getDictionaryIndexes();

            if ( wordIndices == null || wordIndices.isEmpty() ) {
                wordIndices = config.getCatalogIndexes();
            }
        }
    }
}
