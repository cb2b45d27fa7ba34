package com.torvibex.dictionary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Process;

import app.analytics.AnalyticsTracker;
import app.catalog.AppVersionCheckTask;
import app.catalog.NewsSettingsProvider;
import app.news.NewsManager;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductFilter;
import app.catalog.PromoManager;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.ui2.BrandSpecs;
import app.drm.DrmChecker;
import app.drawer.DrawerController;
import app.html.AdditionalListLink;

import com.cyrilor.PenNative.IParentApplication;
import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.io.File;
import java.util.Collections;

/**
 * The application: holds the product that is open, the mode it was opened in
 * (full or demo base), the dictionary controller of that product and the analytics tracker.
 */
public class LaunchApplication extends Application implements IParentApplication {

    public enum OpenMode {
        FULL, DEMO
    }

    /**
     * Turns a link to a list entry given to the dictionary screen into the pending
     * action the drawer carries out once the dictionary is open.
     */
    public static class UriHandler {
        public boolean handle(Uri uri) {
            if (uri == null) {
                return false;
            }
            AdditionalListLink link = AdditionalListLink.fromUri(uri);
            if (link == null) {
                return false;
            }
            DrawerController.PendingAction.setPending(DrawerController.PendingAction.OPEN_PATH, link);
            return true;
        }
    }

    public static LaunchApplication instance;

    public static Product2 currentProduct;

    public static OpenMode openMode = OpenMode.FULL;

    /** The file of the downloaded base of the open product, null when it ships in the assets. */
    public static String basePath;

    public static boolean startupDialogsShown;

    public DictionaryController dictionaryController;

    public AnalyticsTracker analytics;

    public final UriHandler uriHandler = new UriHandler();

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        app.catalog.AppUtils.twelveWordsMode = getResources().getBoolean(com.oup.elt.peu4e.R.bool.two_panes);
        analytics = AnalyticsTracker.create(this, Catalog.getInstance().getAnalyticType());
        analytics.init(this, isAnalyticsEnabled());
        NewsManager.getInstance().init(new NewsSettingsProvider(this));
        // records the version; the first start of a new one deletes the bases it no longer uses
        new AppVersionCheckTask().execute(this);
    }

    public static Product2 getCurrentProduct() {
        if (currentProduct == null && instance != null) {
            Catalog catalog = Catalog.getInstance();
            String key = instance.getPreferences().getString("current_product", null);
            if (key != null) {
                currentProduct = catalog.findProductById(key);
            }
            if (currentProduct == null && catalog.hasSingleProduct()) {
                currentProduct = catalog.getProducts().get(0);
            }
            if (currentProduct != null) {
                openMode = ProductFilter.forProduct(currentProduct) == ProductFilter.UNKNOWN ? OpenMode.DEMO : OpenMode.FULL;
            }
        }
        return currentProduct;
    }

    /**
     * Makes the product the open one. Its controller is released when another product was open,
     * so that the next {@link #getDictionaryController()} opens the base of this one.
     */
    public void openProduct(Product2 product, OpenMode mode, String path) {
        if (product != currentProduct || mode != openMode) {
            if (dictionaryController != null) {
                dictionaryController.release();
                dictionaryController = null;
            }
        }
        currentProduct = product;
        openMode = mode == null ? OpenMode.FULL : mode;
        if (path == null && product != null) {
            ComponentItem item = product.getDictionaryItem(openMode == OpenMode.DEMO);
            if (item != null && BaseDownloadManager.getInstance().getBaseState(product, item) == BaseDownloadManager.BaseState.DOWNLOADED) {
                path = BaseDownloadManager.getInstance().getFileInfo(item).id;
            }
        }
        basePath = path;
        getPreferences().edit().putString("current_product", product == null ? null : product.key).apply();
    }

    public boolean hasProduct() {
        return getCurrentProduct() != null;
    }

    public static boolean isDemo() {
        return openMode == OpenMode.DEMO;
    }

    /** The licence the games check: the application itself (see isFullVersion, isUnlocked). */
    public static LaunchApplication getLicense() {
        return instance;
    }

    /** The product is open in full, not as a demo. */
    public boolean isFullVersion() {
        return !isDemo();
    }

    /** The open product is bought (or a game-only product). */
    public boolean isUnlocked() {
        Product2 product = getCurrentProduct();
        return product != null && product.isOwned();
    }

    public static boolean isPromo() {
        Product2 product = getCurrentProduct();
        return product != null && PromoManager.getInstance().isPromoProduct(product);
    }

    /**
     * Product screens are logged with the product only when it is shown as a demo or a promotion.
     */
    public static boolean skipsProductAnalytics() {
        return !isDemo() && !isPromo();
    }

    public static boolean isExtendedListsEnabled() {
        return !isDemo();
    }

    public static boolean isLoginHidden() {
        return Catalog.getInstance().hasExtraValue("login", Collections.singletonList("hidden"));
    }

    /** Whether the drawer offers to manage the dictionaries: the catalogue holds more than one product. */
    public static boolean isManageAvailable() {
        return !Catalog.getInstance().hasSingleProduct();
    }

    /** The drawer offers the upgrade from the earlier edition: its app is installed and licensed (DRM). */
    public static boolean isUpgradeOffered() {
        return DrmChecker.hasPurchased();
    }

    /** True until the first activity has started. */
    public static boolean isStarting() {
        return !ActionBarActivity.wasStarted;
    }

    public static boolean canShowStartupDialogs() {
        return !startupDialogsShown;
    }

    public void markStartupDialogsShown() {
        startupDialogsShown = true;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static String getAppVersion() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static File getPrimaryExternalDir(String type) {
        return instance.getExternalFilesDir(type);
    }

    /** The pen reader screens' resources by index, as res/values/penreader.xml lists them. */
    @Override
    public int getResource(int index) {
        final TypedArray resources = getResources().obtainTypedArray(R.array.penreader_resources);
        final int id = resources.getResourceId(index, 0);
        resources.recycle();
        return id;
    }

    /** 21 and 22: the ISO codes of the open product's languages, whose letters the copy-book offers. */
    @Override
    public String getStringById(int index) {
        final Product2 product = getCurrentProduct();
        if (product == null) {
            return null;
        }
        return index == 21 ? product.langFrom : index == 22 ? product.langTo : null;
    }

    /** The recognition data (pprsm.dt) ships in the assets. */
    @Override
    public boolean PenReaderDatFileInAssets() {
        return true;
    }

    public DictionaryController getDictionaryController() {
        synchronized (this) {
            if (dictionaryController == null) {
                DictionaryController controller = new DictionaryController();
                controller.context = this;
                controller.initializer = new DictionaryLoader(this);
                dictionaryController = controller;
            }
            return dictionaryController;
        }
    }

    public DictionaryController getDictionaryController(Activity activity) {
        DictionaryController controller = getDictionaryController();
        if (activity != null) {
            controller.activity = activity;
        }
        return controller;
    }

    /** True when the dictionary controller has opened the base of the product. */
    public boolean isInitialized() {
        return dictionaryController != null && dictionaryController.isReady();
    }

    /** True when the full (not the demo) base of the open product is open. */
    public boolean isFullBaseOpened() {
        return !isDemo() && isInitialized();
    }

    /** The study group of the drawer holds the flashcards and the games of the product. */
    public boolean isStudyEnabled() {
        Product2 product = getCurrentProduct();
        return BrandSpecs.getInstance().hasFlashcards()
                || (product != null && product.hasItemOfType(ComponentItem.ComponentType.GAME));
    }

    /** The open product is a game without a dictionary. */
    public boolean isGameOnly() {
        return DictionaryController.ProductType.current() == DictionaryController.ProductType.GAME;
    }

    /** A spelling game base (a game component of the product) is there; else the games use the dictionary. */
    public boolean hasSpellingBase() {
        Product2 product = getCurrentProduct();
        if (product != null) {
            for (ComponentItem item : product.getItemsOfType(ComponentItem.ComponentType.GAME)) {
                BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(product, item);
                if (state != null && state.isOneOf(BaseDownloadManager.BaseState.ASSETS, BaseDownloadManager.BaseState.DOWNLOADED)) {
                    return true;
                }
            }
        }
        return false;
    }

    public AnalyticsTracker getAnalytics() {
        return analytics;
    }

    public boolean isAnalyticsEnabled() {
        return getPreferences().getBoolean("key_ads_agree", true);
    }

    public UriHandler getUriHandler() {
        return uriHandler;
    }

    public int getProcessId() {
        return Process.myPid();
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
