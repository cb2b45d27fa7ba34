/*
 * Shows the product catalog as a list in one of two modes, NORMAL or MANAGE, with an optional
 * language bar that narrows the list by a source and target language. onCreate picks the mode from
 * the launching intent, the brand default or the catalog contents, and updateLanguageAndList then
 * builds a fresh adapter, footer and header from that mode and the language choice. Between
 * onStart and onStop the fragment listens to several shared notifiers; their callbacks end in
 * refreshRunnable, in updateLanguageAndList, or in openProduct, which rebuilds the list. In an
 * action mode, taps gather products into selectedProducts, and the options menu then consumes,
 * deletes, shortcuts or manages them.
 */
package com.torvibex.container;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.oup.elt.peu4e.R;

import app.catalog.ProductFilter;
import app.catalog.ActivityResultHandler;
import app.catalog.StyleProvider;
import app.catalog.CatalogActionModeCallback;
import app.catalog.DeleteCallback;
import app.catalog.BaseDownloadHandler;
import app.catalog.CatalogRefresher;
import app.catalog.DeleteBasesTask;
import app.catalog.DeleteBasesCallback;
import app.catalog.CatalogCloseRunnable;
import app.catalog.ShareClickListener;
import app.catalog.CatalogLanguageFilterClick;
import app.catalog.LanguageSelectCallback;
import app.catalog.SourceSelectCallback;
import app.catalog.AppMode;
import app.catalog.CatalogItemLongClick;
import app.catalog.LoadTaskManager;
import app.catalog.StorageVolumes;
import app.catalog.ThemeSelector;
import app.dialog.ManageDialog;
import app.dialog.MessageDialog;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.catalog.CatalogAdapter;
import app.drawer.AppProduct;
import app.catalog.AppUtils;
import app.catalog.PromoManager;
import app.catalog.LicenseNotifier;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.LanguageManager;
import app.catalog2.FilterManager;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.rules.Rule;
import core.app.main.selection.CatalogSelection;
import app.catalog.BaseDownloadManager;
import app.util.DeviceUtils;
import app.util.TextFormat;
import app.util.ResourceUtils;
import app.catalog.BroadcastDispatcher;
import app.catalog.ProductNotifier;
import app.core.license.trial.LicenseManager;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.FragmentTarget;
import app.dictionary.MarketStore;
import app.dictionary.widget.Snackbar;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import app.download2.DownloadStatus;
import app.download2.DownloadListener;
import app.download2.DownloadTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Each listener interface below is served by a callback near the end of the class, and most of
 * those callbacks just run refreshRunnable or rebuild the list.
 */
public class CatalogoFragment extends Fragment
        implements
        AdapterView.OnItemClickListener,
        LoadTaskManager.LoadListener,
        ProductNotifier.ProductsListener,
        LicenseNotifier.RestoreListener,
        ActivityResultHandler.ChangeListener,
        PromoManager.PromoListener,
        BroadcastDispatcher.ActionListener,
        BaseDownloadManager.DownloadListener {

    /**
     * onItemClick calls onProductSelected when no action mode is running, so the host must
     * register through setListener before the first tap.
     */
    public interface Listener {
        void onProductSelected(Product2 product);

        void onProductStateChanged(Product2 product, BaseDownloadManager.BaseState newState);
    }

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to the same fragment, so
     * an older fragment being destroyed does not clear a newer one's reference.
     */
    public static CatalogoFragment instance;

    public enum Mode {NORMAL, MANAGE}

    /**
     * The value is expected to be a Mode name, "NORMAL" or "MANAGE"; onCreate ignores any other
     * string.
     */
    public static final String EXTRA_MODE = CatalogoFragment.class.getName() + ": extra_mode";

    public CatalogoActivity activity;
    public ActionMode actionMode;
    /**
     * Both helpers are built with the fragment itself and exist from construction, before any view
     * or activity is attached.
     */
    public final ActionMode.Callback actionModeCallback = new CatalogActionModeCallback(this);
    public final Runnable refreshRunnable = new CatalogRefresher(this);

    public View langBar;
    public TextView fromView;
    public TextView toView;
    /**
     * Replaced with a new CatalogAdapter on every updateLanguageAndList call, so positions from an
     * earlier list do not carry over.
     */
    public ArrayAdapter<Product2> adapter;

    public Mode mode;
    public ListView listView;
    public Product2 selectedProduct;
    /**
     * Created in onCreate; filled and emptied by toggleSelection, and cleared after the consume
     * and shortcut menu actions.
     */
    public HashSet<Product2> selectedProducts;
    public View footerView;
    public ViewGroup headerLayout;

    /**
     * Filled in onActivityCreated from the runtime check for the launcher's install-shortcut
     * permission.
     */
    public boolean shortcutPermissionGranted;

    public Listener listener;
    /**
     * Cleared by every list rebuild; onResume takes the cheaper refresh path only while this is
     * false.
     */
    public boolean needsRefresh;

    /**
     * True only when the shared filter is the bought-or-downloaded filter, which onCreate applies
     * in MANAGE mode.
     */
    public static boolean isBoughtFilterActive() {
        return FilterManager.FilterType.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS == FilterManager.getInstance().filter;
    }

    public static void refresh(CatalogoFragment fragment) {
        fragment.refreshRunnable.run();
    }

    /**
     * Needs the view from onViewCreated, since it reads getView(), langBar, listView and
     * headerLayout, so it must not run before onViewCreated has filled those fields.
     */
    public final void updateLanguageAndList() {
        needsRefresh = false;

        // The promo state at build time is kept as the root view's tag; onResume compares it with
        // the current state to tell whether a rebuild is needed.
        getView().setTag(PromoManager.getInstance().isPromoActive());

        LanguageManager dictLanguage = LanguageManager.getInstance();
        List<Product2> products = BrandSpecs.getInstance().getCatalogProducts();
        // The language bar appears only when the language manager reports that the products need
        // filtering and the fragment is not in MANAGE mode; otherwise the bar is hidden and the
        // full list is used.
        if (dictLanguage.shouldFilter(products) && mode != Mode.MANAGE) {
            dictLanguage.ensureLoaded();
            setLanguageLabel(fromView, dictLanguage.fromLang, products,
                             dictLanguage, new LanguageSelectCallback(this, dictLanguage));
            dictLanguage.ensureLoaded();
            setLanguageLabel(toView, dictLanguage.toLang, products,
                             dictLanguage, new SourceSelectCallback(this, dictLanguage));
            if (BrandSpecs.getInstance().hidesFromLanguage()) {
                fromView.setVisibility(View.INVISIBLE);
                langBar.findViewById(R.id.sep).setVisibility(View.INVISIBLE);
            }
            langBar.setVisibility(View.VISIBLE);
            dictLanguage.ensureLoaded();
            // When both sides are "_all_languages" the product list is left as it is.
            if (!("_all_languages".equals(dictLanguage.fromLang)
                    && "_all_languages".equals(dictLanguage.toLang))) {

                // With one side set to "_all_languages" the list is filtered by the other side
                // alone, and with both sides set a pair filter is used; for example from
                // "_all_languages" and to "de" gives LanguageFilter("de"), while from "en" and to
                // "de" gives PairFilter.
                List<Product2> filtered = ("_all_languages".equals(dictLanguage.fromLang)
                        || "_all_languages".equals(dictLanguage.toLang)
                        ? dictLanguage.new LanguageFilter("_all_languages".equals(dictLanguage.fromLang)
                                                                        ? dictLanguage.toLang
                                                                        : dictLanguage.fromLang)
                        : dictLanguage.new PairFilter()).filter(products);

                // With no match the list becomes a "lang_not_found" stub, a result header stub for
                // the source language and its products, then, if the target differs, a second
                // header stub and the target language's products; onItemClick ignores stub rows.
                if (filtered.isEmpty()) {
                    filtered.add(new Product2.StubProduct("lang_not_found", null, null));
                    filtered.add(new Product2.StubProduct("lang_results", dictLanguage.fromLang, null));
                    filtered.addAll(dictLanguage.new LanguageFilter(dictLanguage.fromLang).filter(products));
                    if (!dictLanguage.toLang.equals(dictLanguage.fromLang)) {
                        filtered.add(new Product2.StubProduct("lang_results", null, dictLanguage.toLang));
                        filtered.addAll(dictLanguage.new LanguageFilter(dictLanguage.toLang).filter(products));
                    }
                }
                products = filtered;
            }
        } else {
            langBar.setVisibility(View.GONE);
        }
        adapter = new CatalogAdapter(this, getActivity(),
                                          R.layout.mcatalog_item, products);
        // Any running action mode is finished because the list it was started on has just been
        // replaced.
        if (actionMode != null) actionMode.finish();
        // The old footer is removed first so that repeated rebuilds do not stack several inline
        // manage footers.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
        // The inline manage footer is built only when the brand lists this fragment among its
        // product fragments.
        if (BrandSpecs.getInstance().getProductFragments().contains(FragmentTarget.CATALOGO_FRGM)) {
            this.footerView = createInlineManageView(activity, refreshRunnable);
            listView.addFooterView(footerView);
        }
        BrandSpecs.getInstance().setupHeader(headerLayout, (ActionBarActivity) getActivity(), mode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Long clicks are enabled only in MANAGE mode, and only for a test build or when the
        // test-purchases preference is on.
        if (mode == Mode.MANAGE && (BrandSpecs.getInstance().isTestBuild()
                || isTestPurchases(this))) {
            listView.setOnItemLongClickListener(new CatalogItemLongClick(this));
        }
    }

    /**
     * The label shows the lang_all text for "_all_languages", or else the name found through
     * ResourceUtils for that code; a tap opens the language chooser, which reports the choice
     * through callback.
     */
    public final void setLanguageLabel(TextView langView, String lang, List<Product2> products,
                                  LanguageManager dictLanguage, Utils.Transformer<String, Void> callback) {
        Resources res = langView.getResources();
        langView.setText("_all_languages".equals(lang) ?
                                 res.getText(R.string.lang_all) : res.getString(ResourceUtils.getLangStringId(res, lang)));
        langView.setOnClickListener(new CatalogLanguageFilterClick(this, langView, dictLanguage, res, products, callback));
    }

    /**
     * Reads the "TEST_PURCHASES_DEVEL" flag from the default shared preferences and defaults to
     * false when it is absent.
     */
    public static boolean isTestPurchases(CatalogoFragment fragment) {
        return PreferenceManager.getDefaultSharedPreferences(fragment.activity).getBoolean("TEST_PURCHASES_DEVEL", false);
    }

    /**
     * Uses the brand's current dictionary version, or else the first product of the catalog, and
     * builds a ManageDialog preview of its storage volumes; the delete and download handlers both
     * receive refreshOnDismiss so the caller's list is refreshed afterwards.
     */
    public static View createInlineManageView(ActionBarActivity activity, final Runnable refreshOnDismiss) {
        Product2 product = BrandSpecs.getInstance().getCurrentDictionaryVersion();
        if (product == null) {
            product = (Product2) Catalog.getProductsOfType(new ProductFilter[0]).get(0);
        }
        if (product == null) {
            throw new IllegalStateException("Product unknown for use in Inline Manage Bases.");
        }
        LinkedList<StorageVolumes.StorageVolume> volumes = StorageVolumes.getVolumes((String) null);
        // When the volumes include neither an emulated nor a non-removable one, the internal
        // volume is added so the preview still offers an internal location.
        if (!StorageVolumes.hasEmulatedVolume(volumes) && !StorageVolumes.hasNonRemovable(volumes)) {
            volumes.add(StorageVolumes.internalVolume);
        }

        return ManageDialog.createPreviewView(activity, product, volumes,
                new DeleteCallback(activity, refreshOnDismiss),
                new BaseDownloadHandler(activity, refreshOnDismiss));
    }

    /**
     * Stores the new action mode on the fragment and returns the same object so the caller can use
     * it directly.
     */
    public static ActionMode setActionMode(CatalogoFragment fragment, ActionMode actionMode) {
        fragment.actionMode = actionMode;
        return actionMode;
    }

    /**
     * The static accessors from here down give callers outside the class access to the fragment's
     * fields and to toggleSelection.
     */
    public static HashSet getSelectedProducts(CatalogoFragment fragment) {
        return fragment.selectedProducts;
    }

    public static void toggleSelection(CatalogoFragment fragment, Product2 product) {
        fragment.toggleSelection(product);
    }

    public static ActionMode getActionMode(CatalogoFragment fragment) {
        return fragment.actionMode;
    }

    public static ListView getListView(CatalogoFragment fragment) {
        return fragment.listView;
    }

    public static CatalogoActivity getActivity(CatalogoFragment fragment) {
        return fragment.activity;
    }

    public static Product2 getSelectedProduct(CatalogoFragment fragment) {
        return fragment.selectedProduct;
    }

    public static ActionMode.Callback getActionModeCallback(CatalogoFragment fragment) {
        return fragment.actionModeCallback;
    }

    public static Listener getListener(CatalogoFragment fragment) {
        return fragment.listener;
    }

    public static Runnable getRefreshRunnable(CatalogoFragment fragment) {
        return fragment.refreshRunnable;
    }

    public static boolean isShortcutPermissionGranted(CatalogoFragment fragment) {
        return fragment.shortcutPermissionGranted;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than CatalogoActivity.
        this.activity = (CatalogoActivity)activity;
    }

    @Override
    @TargetApi(19)
    public void onActivityCreated(Bundle save) {
        super.onActivityCreated(save);
        // mode was already resolved in onCreate, which runs earlier, so only MANAGE mode
        // contributes an options menu.
        setHasOptionsMenu(mode == Mode.MANAGE);
        // Zero is the value of PackageManager.PERMISSION_GRANTED.
        shortcutPermissionGranted = androidx.core.content.ContextCompat.checkSelfPermission(activity, "com.android.launcher.permission.INSTALL_SHORTCUT") == 0;
    }

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        instance = this;
        // The mode is resolved in order: the intent extra, then the brand default, then a rule
        // based on bundled products and the current filter.
        String string = getActivity().getIntent().getStringExtra(EXTRA_MODE);
        if (string != null) {
            // The extra is read only while no mode has been set on this instance yet.
            if (mode == null) {
                if (string.equals(Mode.NORMAL.name())) {
                    FilterManager.FilterType filter = FilterManager.loadSavedFilter();
                    // NORMAL restores the saved filter but swaps the bought-or-downloaded filter
                    // for ALL, so a saved BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS becomes ALL.
                    if (filter.compareTo(FilterManager.FilterType.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS) == 0) {
                        filter = FilterManager.FilterType.ALL;
                    }
                    FilterManager.getInstance().setFilter(filter);
                    mode = Mode.NORMAL;
                }
                if (string.equals(Mode.MANAGE.name())) {
                    FilterManager.getInstance().setFilter(FilterManager.FilterType.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS);
                    mode = Mode.MANAGE;
                }
            }
        }
        if (mode == null) {
            mode = BrandSpecs.getInstance().getDefaultMode();
        }

        if (mode == null) {
            // NORMAL is chosen only when the catalog has no bundled products and the filter is not
            // bought-or-downloaded; for example, any bundled product gives MANAGE whatever the
            // filter is.
            mode = !Catalog.getInstance().hasBundledProducts()
                    && FilterManager.FilterType.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS != FilterManager.getInstance().filter
                    ? Mode.NORMAL
                    : Mode.MANAGE;
        }

        // The last saved product id is kept, or an empty string when there is no earlier
        // selection, and it is stored again under the section for the resolved mode.
        Pair selection = CatalogSelection.getLast();
        String productId = selection != null ? (String) selection.second : "";
        CatalogSelection.save(
                mode.compareTo(Mode.MANAGE) == 0 ?
                        CatalogSelection.Section.MANAGE : CatalogSelection.Section.CATALOG,
                productId);
        selectedProducts = new HashSet<>();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the pending product means a download that finishes while the fragment is paused
        // will not auto-select its dictionary in onEvent.
        AppUtils.pendingProduct = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setTag boxed the boolean through Boolean.valueOf, so the identity test matches whenever
        // the promo state is unchanged. Only with no refresh flag, an unchanged promo state and a
        // free product does the plain refresh run; otherwise openProduct(null) rebuilds the list
        // or navigates away.
        if (!needsRefresh && Boolean.valueOf(PromoManager.getInstance().isPromoActive()) == getView().getTag()
                && Catalog.hasFreeProduct()) {
            refreshRunnable.run();
        } else {
            openProduct((Product2) null);
        }
        if (LicenseManager.instance.isTrialActive()) {
            // The trial length comes from a feature flag parsed as an int, and a non-numeric value
            // throws NumberFormatException; for 7 days the quantityOfDay plural is formatted with
            // 7.
            int days = Integer.parseInt(FeatureFlag.getTrial(LaunchApplication.getCurrentProduct()));
            AppUtils.showTitledMessage(activity, getString(R.string.trial_good_message_title),
                    activity.getString(R.string.trial_good_message_body,
                            getResources().getQuantityString(R.plurals.quantityOfDay, days, Integer.valueOf(days))));
        } else if (LicenseManager.instance.isTrialExpired()) {
            // The end date is shown as day of month, month name and year, with the month name
            // taken from the month array by Calendar.MONTH, which counts from 0 for January.
            Calendar calendar = LicenseManager.instance.getTrialEndDate();
            Resources resources = activity.getResources();
            AppUtils.showTitledMessage((FragmentActivity) activity, getString(R.string.trial_good_message_title),
                    (CharSequence) getString(R.string.trial_is_get, Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)),
                            resources.getStringArray(R.array.month)[calendar.get(Calendar.MONTH)],
                            Integer.valueOf(calendar.get(Calendar.YEAR))));
        }
        // In MANAGE mode the sizes of duplicate downloads are added up and offered for deletion in
        // a 15000 ms snackbar; for example, duplicates of 10 MB and 5 MB are reported as the
        // formatted size of 15 MB.
        if (mode == Mode.MANAGE) {
            HashSet uselessBases = Catalog.findDuplicateDownloads();
            if (uselessBases.size() > 0) {
                long totalSize = 0L;
                for (Pair pair : (HashSet<Pair>) uselessBases) {
                    totalSize += ((ComponentItem) pair.second).size;
                }
                Snackbar noticeBar = Snackbar.make(activity.findViewById(android.R.id.content),
                        getString(R.string.snackbar_has_useless_bases, new Object[]{TextFormat.formatFileSize(totalSize)}),
                        15000);
                noticeBar.setAction(getString(R.string.flashcard_ab_delete), new ShareClickListener(this, uselessBases, noticeBar));
                noticeBar.setActionTextColor(BrandSpecs.getInstance().getHighlightColor(activity.getResources()));
                noticeBar.show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The seven registrations below are matched one for one by removals in onStop, so
        // callbacks arrive only while the fragment is started.
        updateBars();
        LoadTaskManager.getInstance().listeners.add(this);
        ProductNotifier.getInstance().listeners.add(this);
        LicenseNotifier.getInstance().listeners.add(this);
        ActivityResultHandler.getInstance().listeners.add(this);
        PromoManager.getInstance().listeners.add(this);
        BroadcastDispatcher.getInstance().listeners.add(this);
        BaseDownloadManager.getInstance().downloader.addListener(this);
        // While the catalog is busy, loading, account restore and the promo refresh are all
        // skipped for this start.
        if (Catalog.getInstance().isBusy()) {
            return;
        }
        // A load is started only when the store can be queried and no load is already running.
        if (ProductFilter.canQueryStore(getActivity()) && !LoadTaskManager.getInstance().isRunning()) {
            LoadTaskManager.getInstance().start(getActivity());
        }
        // Account restore is tried only on the Google store, when no restore is running and the
        // "migration_launched_first_time" preference is still false.
        if (MarketStore.current.equals(MarketStore.GOOGLE) && !LicenseNotifier.getInstance().isRunning()
                && !AppUtils.getDefaultPreferences().getBoolean("migration_launched_first_time", false)) {
            app.util.AppUtils.AccountInfo restoreData = app.util.AppUtils.getAccountInfo(activity);
            // Restore proceeds when accounts are not permitted or at least one account exists, and
            // the feature check or legacy purchases also hold; permitted access with zero accounts
            // skips it.
            if ((!restoreData.accountsPermitted || restoreData.accounts.length != 0)
                    && (BrandSpecs.getInstance().isFeatureEnabled(101) || DeviceUtils.hasLegacyPurchases(activity))) {
                LicenseNotifier.getInstance().restoreAccounts(activity, restoreData.accounts);
            }
        }
        PromoManager promoManager = PromoManager.getInstance();
        getActivity();
        promoManager.refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        LoadTaskManager.getInstance().listeners.remove(this);
        ProductNotifier.getInstance().listeners.remove(this);
        LicenseNotifier.getInstance().listeners.remove(this);
        ActivityResultHandler.getInstance().listeners.remove(this);
        PromoManager.getInstance().listeners.remove(this);
        BroadcastDispatcher.getInstance().listeners.remove(this);
        BaseDownloadManager.getInstance().downloader.removeListener(this);
    }

    @Override
    public void onCatalogReloaded(boolean rebuild) {
        // After the plain refresh the filter is reset and the mode worked out again with the same
        // rule as in onCreate; for example, a free product sets the bought-or-downloaded filter,
        // which then gives MANAGE.
        refreshRunnable.run();

        FilterManager.getInstance().setFilter(
                Catalog.hasFreeProduct()
                        ? FilterManager.FilterType.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS
                        : FilterManager.FilterType.ALL);
        mode = !Catalog.getInstance().hasBundledProducts()
                && FilterManager.FilterType.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS != FilterManager.getInstance().filter
                ? Mode.NORMAL
                : Mode.MANAGE;
        // The list, the activity's views, the drawer list and any open action mode are all brought
        // up to date with the new mode.
        updateLanguageAndList();
        activity.updateViews();
        activity.getDrawerState().adapter.notifyDataSetInvalidated();
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the fragment that is still the current instance releases the shared notifiers, so
        // an older instance destroyed late leaves them to the newer one.
        if (instance != this) return;

        instance = null;
        LoadTaskManager.getInstance().release();
        ProductNotifier.getInstance().release();
        LicenseNotifier.getInstance().release();
        ActivityResultHandler.getInstance().release();
        PromoManager.getInstance().refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instanceState) {
        return inflater.inflate(R.layout.mcatalog_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() here returns the view that was just inflated; every field set below must be
        // ready before updateLanguageAndList runs.
        langBar = getView().findViewById(R.id.lang);
        fromView = langBar.findViewById(R.id.from);
        toView = langBar.findViewById(R.id.to);
        listView = getView().findViewById(android.R.id.list);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.catalog_list_divider_color)));
        listView.setDividerHeight(1);
        headerLayout = getView().findViewById(R.id.layout_list_header);
        updateLanguageAndList();
        updateBars();
    }

    public final void updateBars() {
        ThemeSelector themeSelector = BrandSpecs.getInstance().getThemeSelector();
        // Brands without a theme selector keep the layout's own look.
        if (themeSelector == null) return;

        themeSelector.applyTheme(false, langBar);
        themeSelector.applyTheme(false, listView);
    }

    @Override
    public void onChanged(Product2 product) {
        // A changed product from the activity-result handler rebuilds the list and shows that
        // product.
        openProduct(product);
    }

    /**
     * With reset set the list scrolls to the first row, otherwise to the product's position in the
     * current adapter; product must not be null because its key is saved.
     */
    public void selectProduct(Product2 product, boolean reset) {
        listView.setSelection(reset ? 0 : adapter.getPosition(product));
        selectedProduct = product;
        CatalogSelection.save(mode == Mode.MANAGE ? CatalogSelection.Section.MANAGE : CatalogSelection.Section.CATALOG,
                product.key);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // AdapterView.OnItemClickListener
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        // Positions at or past the adapter count belong to the footer; with 5 products the inline
        // manage footer sits at position 5 and is ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        Product2 product = adapter.getItem(position);

        // Stub rows are only headers and notices from the language fallback, so taps on them do
        // nothing.
        if (product instanceof Product2.StubProduct) {
            return;
        }

        // The selection is saved under the current section before the tap is acted on, both in and
        // out of action mode.
        String productId = product.key;
        CatalogSelection.save(mode.compareTo(Mode.MANAGE) == 0 ?
                CatalogSelection.Section.MANAGE : CatalogSelection.Section.CATALOG, productId);
        if (actionMode != null) {
            toggleSelection(product);
        } else {
            listener.onProductSelected(product);
            selectedProduct = product;
        }
    }

    /**
     * In MANAGE mode with neither free nor bundled products, the app navigates to the
     * find-dictionary screen with the ALL filter and leaves the list untouched.
     */
    public void openProduct(Product2 useProduct) {
        if (mode == Mode.MANAGE
                && !Catalog.hasFreeProduct()
                && !Catalog.getInstance().hasBundledProducts()) {
            AppUtils.navigate(null, activity, AppProduct.FIND_DICTIONARY_STATE, FilterManager.FilterType.ALL);
            return;
        }

        updateLanguageAndList();

        ((CatalogoActivity)getActivity()).showProduct(useProduct);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        BrandSpecs.getInstance().prepareMenu(mode, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The consume, shortcut and manage actions work on selectedProducts and expect the action
        // mode that gathered them to be running.
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.consume_purchases: {
                ArrayList<String> ids = new ArrayList<>();
                for (Product2 product : selectedProducts) {
                    // depending on its type, either the product itself or the targets of its rules are consumed
                    int ordinal = ProductFilter.forProduct(product).ordinal();
                    // Ordinal 2 adds the product's own key, ordinal 3 adds the subject key of each
                    // completed rule for it, and any other ordinal adds nothing.
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            continue;
                        }
                        for (Rule rule : Catalog.getInstance().getProductGroups().getCompletedRules(product)) {
                            ids.add(rule.subject.key);
                        }
                        continue;
                    }
                    ids.add(product.key);
                }
                // The ids are handed over first; only after that are the action mode finished and
                // the selection cleared.
                LicenseNotifier.getInstance().consumePurchases(activity, ids);
                actionMode.finish();
                selectedProducts.clear();
                return true;
            }
            case R.id.delete:
            case R.id.delete_all: {
                // delete_all uses one of two confirmation texts chosen by AppMode; otherwise one
                // selected product gives the single confirmation and any other count the multiple
                // one.
                String message = getString(itemId == R.id.delete_all
                        ? AppMode.Holder.INSTANCE.pick(R.string.delete_bases_all_confirm,
                        R.string.delete_bases_all_confirm_standalone)
                        : selectedProducts.size() == 1 ? R.string.delete_bases_all_single_confirm
                        : R.string.delete_bases_all_multiple_confirm);
                // Nothing is deleted here; DeleteBasesTask runs with the item id once the user
                // confirms.
                AppUtils.showConfirmation(activity, message, new DeleteBasesTask(this, itemId));
                activity.invalidateOptionsMenu();
                return true;
            }
            case R.id.home_screen_shortcut:
                for (Product2 product : selectedProducts) {
                    // Placeholder products get no home-screen shortcut.
                    if (!product.isPlaceholder()) {
                        app.util.AppUtils.addHomeShortcut(activity, product);
                    }
                }
                actionMode.finish();
                selectedProducts.clear();
                return true;
            case R.id.howto: {
                // The how-to dialog puts the menu item's title in setMessage, the brand's how-to
                // text in the HTML message, and has a single OK button.
                String text = BrandSpecs.getInstance().getHowToText();
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                String title = item.getTitle().toString();
                MessageDialog.MessageArgs args = new MessageDialog.MessageArgs();
                args.messageSpec = StyleProvider.StringKey.MANAGE_HOWTO;
                args.setMessage(title);
                args.setHtmlMessage(builder);
                args.setButtons(new ContainerDialog.DialogButton[]{ContainerDialog.DialogButton.OK});
                new MessageDialog().show(getActivity(), args, DialogTag.HOW_TO_MENU_TAG, null);
                return true;
            }
            case R.id.manage:
                // Only the first element the set's iterator returns is managed, and with several
                // selected that choice follows HashSet order; an empty selection throws
                // NoSuchElementException.
                BaseDownloadManager.showDownloadDialog(activity, (Product2) selectedProducts.iterator().next(),
                        new DeleteBasesCallback(this), new CatalogCloseRunnable(this));
                return true;
            case R.id.restore_product:
                // Starts a purchase restore with false and no callback.
                Utils.restorePurchases((ActionBarActivity) activity, false, (LicenseNotifier.RestoreCallback) null);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu m, MenuInflater mi) {
        // No menu is added while the activity is finishing, the drawer is open or the brand hides
        // options menus.
        if (activity != null && !activity.isFinishing()
                && !activity.getDrawerState().isOpen()
                && BrandSpecs.getInstance().showsOptionsMenu()) {

            int id = 0;
            // The restore menu wins whenever bundled products exist and the first free product is
            // not owned, even in MANAGE mode; otherwise MANAGE gets the manage menu and NORMAL
            // gets none, with id left at 0.
            if (Catalog.getInstance().hasBundledProducts()
                    && !((Product2) Catalog.getInstance().getFreeProducts().get(0)).isOwned()) {
                id = R.menu.restore;
            } else if (mode == Mode.MANAGE) {
                id = R.menu.manage;
            }
            if (id > 0) {
                mi.inflate(id, m);
            }
        }
    }

    @Override
    public void refresh() {
        refreshRunnable.run();
    }

    @Override
    public void setActive(boolean isActive) {
        refreshRunnable.run();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // An unfinished restore task gets the result first, and the shared handler then receives
        // it as well.
        LicenseNotifier.RestoreTask vt = LicenseNotifier.getInstance().currentTask;
        if (vt != null && !vt.completed) {
            vt.onActivityResult(requestCode, resultCode, data);
        }
        ActivityResultHandler.getInstance().handleResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onEvent(DownloadStatus task, DownloadListener.EventType changeType) {
        // While notifications are suppressed, every event other than a state change is dropped
        // before any UI work.
        if (AppUtils.suppressNotifications && changeType != DownloadListener.EventType.STATE) {
            return;
        }
        // Every event that gets this far refreshes the list, the activity views and any action
        // mode; after that only state changes continue.
        refreshRunnable.run();
        activity.updateViews();
        if (actionMode != null) {
            actionMode.invalidate();
        }
        if (changeType != DownloadListener.EventType.STATE) {
            return;
        }
        Product2 product = (Product2) task.task.extras.get("product");
        String error;
        // statuses 0 to 3 need no reaction
        switch (task.result.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
                return;
            case 4:
                // Ordinal 4 reacts only for a DICT component: if the product's primary item is now
                // DOWNLOADED and the product is the same object as the pending product, the
                // pending mark is cleared and the dictionary is selected, and no error is shown.
                if (((ComponentItem) task.task.extras.get("base")).type == ComponentItem.ComponentType.DICT) {
                    BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance()
                            .getBaseState(product, product.getPrimaryItem());
                    if (state == BaseDownloadManager.BaseState.DOWNLOADED) {
                        boolean pending;
                        if (AppUtils.pendingProduct != product) {
                            pending = false;
                        } else {
                            AppUtils.pendingProduct = null;
                            pending = true;
                        }
                        if (pending) {
                            AppUtils.selectDictionary(activity, product, state);
                        }
                    }
                }
                error = null;
                break;
            // The remaining ordinals choose an error message: 5 and 6 the network message, 7 to 13
            // the try-later message, 14 the file system message, 15 the storage space message, 16
            // the generic one, and any other ordinal throws.
            case 5:
            case 6:
                error = getString(R.string.cant_download_base_check_network);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                error = getString(R.string.cant_download_base_try_later);
                break;
            case 14:
                error = getString(R.string.cant_download_base_fs_error);
                break;
            case 15:
                error = getString(R.string.cant_download_base_ext_storage_insufficient_space);
                break;
            case 16:
                error = getString(R.string.cant_download_base);
                break;
            default:
                throw new IllegalArgumentException();
        }
        // Only while resumed is the finished task removed from the downloader and the pending
        // product cleared; otherwise the task stays in the downloader.
        if (isResumed()) {
            BaseDownloadManager manager = BaseDownloadManager.getInstance();
            DownloadTask item = task.task;
            manager.downloader.remove(item);
            AppUtils.pendingProduct = null;
        }
        // The error dialog appears only when there is a message and the status agrees to show it.
        if (error != null && task.shouldShowError()) {
            ErrorDialog.show(getActivity(), product, error);
        }
    }

    @Override
    public void onRestored(HashSet<Product2> newlyRestored, ArrayList<Product2> previouslyRestored) {
        // The restored sets are not used; the list is rebuilt with no product to show.
        openProduct(null);
    }

    @Override
    public void onProductsChanged(LinkedList<Product2> products) {
        // Only the first changed product is shown, and an empty list throws
        // IndexOutOfBoundsException.
        openProduct(products.get(0));
    }

    @Override
    public void onStatusChanged() {
        refreshRunnable.run();
    }

    @Override
    public void onAction(String action) {
        // Broadcast actions are treated the same way whatever the action string: the list, the
        // activity views and the action mode are refreshed.
        refreshRunnable.run();
        activity.updateViews();
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * Needs a running action mode, since the empty and non-empty branches both call it; selecting
     * two products sets the title to "2", and removing the last one finishes the mode.
     */
    public final void toggleSelection(Product2 product) {
        if (selectedProducts.contains(product)) {
            selectedProducts.remove(product);
        } else {
            BrandSpecs.getInstance().notifySelection();
            selectedProducts.add(product);
        }
        if (selectedProducts.isEmpty()) {
            actionMode.finish();
        } else {
            BrandSpecs.getInstance().notifySelection();
            actionMode.setTitle("" + selectedProducts.size());
            actionMode.invalidate();
        }
        refreshRunnable.run();
    }

    /**
     * Shows a download error for a product, and when it is dismissed starts that product's
     * download again in the background.
     */
    public static class ErrorDialog extends MessageDialog {
        /**
         * The error text becomes the HTML message, the shdd_error string the plain message, and OK
         * the only button; the product key is stored in the dialog's arguments so onDismiss can
         * find the product again.
         */
        public static ErrorDialog show(FragmentActivity a, Product2 p, String m) {

            ErrorDialog dialog = new ErrorDialog();
            MessageDialog.MessageArgs args = new MessageDialog.MessageArgs();
            args.setHtmlMessage((CharSequence) m);
            ContainerDialog.Args error = args.setButtons(new ContainerDialog.DialogButton[]{ContainerDialog.DialogButton.OK});

            error.setMessage(a.getString(R.string.shdd_error));
            dialog.show(a, error,
                                  DialogTag.DOWNLOAD_DIALOG_ERROR_TAG, null);
            dialog.getArguments().putString("product_id", p.key);
            return dialog;
        }

        @Override
        public void onDismiss(DialogInterface d) {
            super.onDismiss(d);
            String productId = getArguments().getString("product_id");
            Product2 product = Catalog.getInstance().findProductById(productId);

            BaseDownloadManager.getInstance().downloadInBackground(product, true);
        }
    }

}
