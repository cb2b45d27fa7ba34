/*
 * Owns an activity's navigation drawer. It locks the drawer until the first refresh, builds a
 * two-level item tree from the catalog, brand settings and account state, and plugs it into the
 * list view with a fresh adapter and click handler. The listener callbacks lead back to
 * refreshDrawer, setupList or both. refreshDrawer unlocks the drawer, enables the home button,
 * runs the default selection and hands selectedItem to the activity, which must implement
 * DrawerItemListener because of the casts. PendingAction keeps one static pending action shared
 * across the whole process.
 */
package app.drawer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.catalog.ActivityResultHandler;
import app.catalog.LicenseNotifier;
import app.catalog.ProductFilter;
import app.catalog.ProductNotifier;
import app.catalog.StyleProvider;
import app.account.AccountListener;
import app.account.AccountListeners;
import app.account.AccountManagerBase;
import app.core.license.trial.LicenseManager.LicenseListener;
import app.catalog.BaseDownloadManager;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.FeatureFlag;
import app.catalog2.FilterManager;
import app.catalog2.GameType;
import app.catalog2.Product2;
import app.dialog.SerialDialog;
import app.util.FontManager;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DrawerController
        implements ProductNotifier.ProductListener, ProductNotifier.ProductsListener, LicenseNotifier.RestoreListener, LicenseListener,
        ActivityResultHandler.ChangeListener {

    public interface DrawerStateListener {
        /**
         * Called when the visibility of the navigation drawer is changed.
         *
         * @param visible The boolean representing if the drawer is open or closed
         */
        void onDrawerVisibilityChanged(boolean visible);
    }

    /**
     * The pre and post item hooks return this list. It cannot be modified, and buildItems only
     * copies from it.
     */
    public final List<ExpandableItem> emptyItems = Collections.unmodifiableList(Collections.<ExpandableItem>emptyList());
    /**
     * The item shown as selected. Adapters compare against it by identity, and it is passed to the
     * activity on refresh and on close.
     */
    public ExpandableItem selectedItem;
    public final ActionBarActivity activity;
    public final androidx.appcompat.app.ActionBarDrawerToggle toggle;
    public final DrawerLayout drawer;
    public final ExpandableListView listView;
    public DrawerAdapter adapter;
    /**
     * Set by the toggle when the drawer closed by running a Runnable stored in the list view's tag
     * instead of calling closeDrawer.
     */
    public boolean closing;
    public ExpandableListListener clickHandler;
    public DrawerHost host;
    public DrawerStateListener stateListener;
    /**
     * One instance is kept, so the same object can later be removed from the account listener set.
     */
    public final AccountListener syncListener = new DrawerSyncListener(this);

    /**
     * Removes this controller from the product, license and activity-result notifier lists, and
     * the sync listener from the account listeners. The account registry is touched only when the
     * catalog has an account, and a null listener set is skipped.
     */
    public void unregisterListeners() {
        ProductNotifier.getInstance().listeners.remove(this);
        LicenseNotifier.getInstance().listeners.remove(this);
        ActivityResultHandler.getInstance().listeners.remove(this);
        if (Catalog.getInstance().hasAccount()) {
            final AccountListeners registry = AccountManagerBase.instance.accountListeners;
            final Set<AccountListener> listeners = registry.accountListeners;
            if (listeners != null) {
                listeners.remove(syncListener);
            }
        }
        clickHandler = null;
    }


    /**
     * Used by the adapter for both group and child rows. The brand drawer font is applied only
     * when one is configured, and the minimum height only when the brand value is zero or more, so
     * a negative value keeps the view's own minimum.
     */
    public static void applyTheme(View item, TextView tv, Context context) {
        BrandSpecs spk = BrandSpecs.getInstance();
        final FontManager.FontInfo fi = spk.getDrawerFont(false, false);
        if (fi != null) {
            StyleProvider.FontApplier.applyTypeface(tv, FontManager.loadTypeface(context.getAssets(), fi.fileName));
        }
        int minimumHeight = spk.getDrawerItemHeight(context);
        if (minimumHeight >= 0) {
            item.setMinimumHeight(minimumHeight);
        }
    }


    /**
     * Uses the activity passed in, which need not be the controller's own activity.
     */
    public void showInfoDialog(ActionBarActivity activity) {
        final SerialDialog s = new SerialDialog(activity);
        s.show();
    }

    /**
     * Whether the product has something to manage: a component that is not shipped in the app.
     */
    public boolean isManageable(Product2 product) {
        // Returns true at the first component whose base state is known and is not ASSETS.
        // Components with no state, or only in assets, do not count, so a product with no
        // components gives false.
        for (ComponentItem item : product.getItems()) {
            final BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(product, item);
            if (state != null && state != BaseDownloadManager.BaseState.ASSETS) {
                return true;
            }
        }
        return false;
    }

    public Product2 getStandaloneProduct() {
        List<Product2> products = Catalog.getInstance().getProducts();
        // Requires exactly one catalog product; zero or several throw IllegalStateException.
        if (1 != products.size()) {
            throw new IllegalStateException("Standalone must contains only one product");
        }
        return products.get(0);
    }

    public enum PendingAction {
        SELECT_PRODUCT,
        OPEN_PRODUCT_DESCRIPTION,
        INITIATE_BUY_PRODUCT,
        NOTIFICATION_NEWS,
        OPEN_PATH,
        OPEN_CROSS_REF,
        SHOW_DIALOG,
        OPEN_MANAGE
        ;

        /**
         * Holds at most one pending action with its data. setPending overwrites any previous one,
         * and the static field is shared by every caller.
         */
        public static Pair<PendingAction, ?> pendingAction;

        public static <T> void setPending(PendingAction action, T data) {
            pendingAction = Pair.create(action, data);
        }

        static final String KEY_BUNDLE_PENDING = "KEY_BUNDLE_PENDING";

        /**
         * Stores the ordinal, so reordering the constants changes what saved bundles restore to.
         * For example, putPending(null, OPEN_PATH) creates a bundle holding 4.
         */
        public static Bundle putPending(Bundle state, PendingAction act) {
            if (state == null) {
                state = new Bundle();
            }
            state.putInt(KEY_BUNDLE_PENDING, act.ordinal());
            return state;
        }

        /**
         * Matches the stored ordinal back to a constant. A missing key gives -1 and so null, and
         * any exception, such as from a null bundle, is swallowed and also gives null.
         */
        public static PendingAction getPending(Bundle state) {
            try {
                int index = state.getInt(KEY_BUNDLE_PENDING, -1);
                for (PendingAction act : PendingAction.values()) {
                    if (act.ordinal() == index) {
                        return act;
                    }
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        /**
         * True when the pending action equals any of the arguments. It is false with no arguments
         * or when nothing is pending.
         */
        public static boolean isPending(final PendingAction... actions) {
            if (pendingAction == null) {
                return false;
            }
            for (final PendingAction action : actions) {
                if (action == pendingAction.first) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns and clears the pending pair in one step, so it is handled once. The cast to T is
         * unchecked, so the caller must ask for the type that setPending stored.
         */
        public static  <T> Pair<PendingAction, T> consumePending() {
            Pair<PendingAction, ?> ret = pendingAction;
            if (ret == null) {
                return null;
            }
            PendingAction.pendingAction = null;
            return (Pair<PendingAction, T>) ret;
        }
    }

    /**
     * Marker for the component that hosts the drawer.
     */
    public interface DrawerHost {
    }

    public DrawerController(NavDrawerActivity activity, View root) {
        this.activity = activity;
        drawer = (DrawerLayout) root.findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // stays locked until the drawer is refreshed
        drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        listView = (ExpandableListView) root.findViewById(R.id.left_drawer);
        setupList();
        final int icon = ResourceUtils.getResourceIdFromAttr(activity, BrandSpecs.getInstance().getDrawerIconAttr());
        // The toggle is also registered as the drawer listener, so open, close and state changes
        // reach DrawerToggleListener. It uses a brand icon resolved from a theme attribute and 0
        // as the description resource.
        toggle = new DrawerToggleListener(this, activity, drawer, icon, 0, activity);
        drawer.setDrawerListener(toggle);
    }

    public void attach(Context context) {
    }

    @Override
    public void onProductChanged(Product2 onProduct) {
        // Brand settings are reloaded before the rebuild, so the new items read the reloaded
        // values.
        if (BrandSpecs.getInstance().shouldReloadOnProductChange()) {
            BrandSpecs.getInstance().reload();
        }
        // Here refreshDrawer runs before setupList, while refresh uses the opposite order.
        refreshDrawer();
        setupList();
    }

    @Override
    public void onRestored(HashSet<Product2> currents, ArrayList<Product2> downloads) {
        refreshDrawer();
        setupList();
    }

    @Override
    public void onChanged(Product2 product) {
        // A result from another activity is handled like a product change.
        onProductChanged(product);
    }

    @Override
    public void onProductsChanged(LinkedList<Product2> onProducts) {
        // A change to the product list only refreshes the drawer; the items are not rebuilt.
        refreshDrawer();
    }

    /**
     * Sections that have nothing to show add no items, so the group count varies with catalog,
     * brand and account state.
     */
    public ArrayList<ExpandableItem> buildItems() {
        // element order: dictionaries, pre, favourites, history, study, wissen, find, serials, ivs, settings, info, post
        final ArrayList<ExpandableItem> items = new ArrayList<ExpandableItem>();
        items.addAll(getMyDictionariesItems());
        items.addAll(getPreItems());
        items.addAll(getFavoriteItems());
        items.addAll(getHistoryItems());
        items.addAll(getStudyItems());
        items.addAll(getWissenItems());
        items.addAll(getFindItems());
        items.addAll(getFindSerialItems());
        items.addAll(getIvsItems());
        items.addAll(getSettingsItems());
        items.addAll(getInfoItems());
        items.addAll(getPostItems());

        return items;
    }

    public void registerListeners() {
        // Called from refreshDrawer; the group expansion is delegated to ItemSelector.
        ItemSelector.expandGroups(this);
    }

    public boolean isOpen() {
        return drawer.isDrawerOpen(listView);
    }

    /**
     * Create an adapter instance given a list of items.
     */
    public DrawerAdapter createAdapter() {
        return new DrawerAdapter(this, buildItems());
    }


    /**
     * Plugs a new drawer list adapter and click handler.
     */
    public final void setupList() {
        // Each call builds all-new ExpandableItem objects along with a new adapter and click
        // handler. An existing selectedItem no longer matches any row by identity until select or
        // the default selection sets it again.
        listView.setAdapter(adapter = createAdapter());
        clickHandler = new ExpandableListListener(this, listView, adapter);
        // Single choice mode. The one handler receives group clicks, group expand and collapse,
        // and child clicks.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnGroupClickListener(clickHandler);
        listView.setOnGroupExpandListener(clickHandler);
        listView.setOnGroupCollapseListener(clickHandler);
        listView.setOnChildClickListener(clickHandler);
    }

    /**
     * Rebuilds the items (products or bases changed) and syncs the selection.
     */
    public void refresh() {
        // The items are rebuilt first, so refreshDrawer works with the new adapter.
        setupList();
        refreshDrawer();
    }

    /**
     * Selects the item of the product, or no item.
     */
    public void select(Product2 product) {
        // Clears the selection, then scans every group and its children. The last match in scan
        // order wins, so a matching child overrides its group. A null product leaves nothing
        // selected, and the adapter is notified in every case so the backgrounds are redrawn.
        selectedItem = null;
        if (product != null) {
            for (ExpandableItem group : adapter.groups) {
                if (product.equals(group.value)) {
                    selectedItem = group;
                }
                for (ExpandableItem child : group.children) {
                    if (product.equals(child.value)) {
                        selectedItem = child;
                    }
                }
            }
        }
        if (selectedItem != null) {
            adapter.expandAndSelect(selectedItem);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshDrawer() {

        if (activity.isFinishing()) {
            // don't refresh when the activity is finishing
            return;
        }

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);// allow the drawer to be opened.
        // Hides the logo and enables the home button with the up affordance, which the drawer
        // toggle uses as its indicator.
        activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Groups are expanded and the default selection runs, its boolean result unused, before
        // selectedItem goes to the activity. The cast below throws ClassCastException if the
        // activity does not implement DrawerItemListener.
        registerListeners();
        isSyncNeeded();
        ((DrawerItemListener) activity).onItemSelected2(selectedItem);
    }

    /**
     * implemented by the hosting activity to receive the selected drawer item
     */
    public static interface DrawerItemListener {
        /**
         * Receives the selected item, which may be null when nothing is selected.
         */
        void onItemSelected2(ExpandableItem item);

        public AppProduct getItemType();
    }

    /**
     * A study group appears only when the dictionary product type and study are both enabled and
     * at least one child exists. Flashcards come first when the brand has them, then one child per
     * supported game. For example, no flashcards and only HANGMAN gives one group with one child.
     */
    public Collection<? extends ExpandableItem> getStudyItems() {
        final ArrayList<ExpandableItem> items = new ArrayList<ExpandableItem>();
        // flash cards and games
        if (DictionaryController.ProductType.current().isDictionaryEnabled() && LaunchApplication.instance.isStudyEnabled()) {
            final ExpandableItem info = new ExpandableItem(AppProduct.STUDY, null);
            // FLASH CARDS
            if (BrandSpecs.getInstance().hasFlashcards()) {
                final ExpandableItem flash = new ExpandableItem(AppProduct.FLASHCARD, null);
                info.children.add(flash);
                flash.parent = info;
            }
            final Collection<GameType> gameTypes = LaunchApplication.getCurrentProduct().getSupportedGames(activity);
            for (GameType gameType : gameTypes) {
                ExpandableItem item = null;
                // Game types other than SPELLING, PONS and HANGMAN leave item null and are skipped
                // below.
                switch (gameType) {
                    case SPELLING:
                        item = new ExpandableItem(AppProduct.SPELLING_GAME, null);
                        break;
                    case PONS:
                        item = new ExpandableItem(AppProduct.PONS_GAMES, null);
                        break;
                    case HANGMAN:
                        item = new ExpandableItem(AppProduct.HANGMAN, null);
                        break;
                }

                if (item != null) {
                    info.children.add(item);
                    item.parent = info;
                }
            }

            // A study group without children is dropped rather than shown empty.
            if (info.children.size() > 0) {
                items.add(info);
            }
        }
        return items;
    }

    /**
     * Always returns exactly one MY_DICTIONARIES group, even with no children. It holds one child
     * per product from getProductsOfType with an empty filter array, then a manage child when a
     * free product exists, then a restore-purchases child with its own label unless the catalog is
     * only in-app or full pack.
     */
    public Collection<? extends ExpandableItem> getMyDictionariesItems() {
        final ExpandableItem info = new ExpandableItem(AppProduct.MY_DICTIONARIES, null);
        LinkedList<Product2> products = Catalog.getProductsOfType(new ProductFilter[0]);
        if (!products.isEmpty()) {
            for (Product2 product : products) {
                final ExpandableItem productItem = new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, product);
                info.children.add(productItem);
                productItem.parent = info;
            }
        }

        if (Catalog.hasFreeProduct()) {
            final ExpandableItem o = new ExpandableItem(AppProduct.MY_DICTIONARIES_MANAGE, null);
            info.children.add(o);
            o.parent = info;
        }

        // restore purchases item
        if (!Catalog.onlyInAppOrFullPack()) {
            final ExpandableItem restore = new ExpandableItem(AppProduct.MY_DICTIONARIES_RESTORE,
                    null,
                    Utils.getRestorePurchasesLabel(activity));
            info.children.add(restore);
            restore.parent = info;
        }

        return Collections.singletonList(info);
    }

    public Collection<? extends ExpandableItem> getWissenItems() {
        final ArrayList<ExpandableItem> list = new ArrayList<ExpandableItem>();
        // A single flat item with no children. It appears only if the brand does not hide it, a
        // dictionary is available and the brand returns at least one entry for the current
        // dictionary controller.
        if (!BrandSpecs.getInstance().hideWissenswertes()) {
            if (Utils.isDictionaryAvailable()) {
                if (!BrandSpecs.getInstance().getWissenwertesEntries(LaunchApplication.instance.getDictionaryController()).isEmpty()) {
                    final ExpandableItem item = new ExpandableItem(AppProduct.WISSENSWERTES, null);
                    list.add(item);
                }
            }
        }

        return list;
    }

    public Collection<? extends ExpandableItem> getFavoriteItems() {
        final ArrayList<ExpandableItem> items = new ArrayList<ExpandableItem>();
        // Favourites and history each appear only when a dictionary is available.
        if (Utils.isDictionaryAvailable()) {
            final ExpandableItem items1 = new ExpandableItem(AppProduct.FAVORITES, null);
            items.add(items1);
        }
        return items;
    }

    public Collection<? extends ExpandableItem> getHistoryItems() {
        final ArrayList<ExpandableItem> items = new ArrayList<ExpandableItem>();
        if (Utils.isDictionaryAvailable()) {
            final ExpandableItem items1 = new ExpandableItem(AppProduct.HISTORY, null);
            items.add(items1);
        }
        return items;
    }

    public Collection<? extends ExpandableItem> getIvsItems() {

        final ArrayList<ExpandableItem> items = new ArrayList<ExpandableItem>();


        if (isIvsEnabled()) {
            final Context context = activity;
            final boolean loggedIn2 = AccountManagerBase.instance.isLoggedIn(context);
            // The login item appears when an account is required or the user is not logged in. Its
            // value is the logged-in flag, so a logged-in user with a required account gets the
            // item with true.
            if (AccountManagerBase.instance.isAccountRequired() || !loggedIn2) {
                items.add(new ExpandableItem(AppProduct.IVS_LOGIN, loggedIn2));
            }
        }
        return items;
    }

    /**
     * @return whether the IVS login item may be shown
     */
    public static boolean isIvsEnabled() {
        // Requires an account-enabled catalog. A single-product catalog also needs the login not
        // to be hidden, so one product with a hidden login gives false.
        return Catalog.getInstance().hasAccount() &&
                (!Catalog.getInstance().hasSingleProduct()
                        || !LaunchApplication.isLoginHidden());
    }

    public Collection<? extends ExpandableItem> getSettingsItems() {
        // Settings is always present, as one flat item.
        return Collections.singletonList(new ExpandableItem(AppProduct.SETTINGS, null));
    }

    public Collection<? extends ExpandableItem> getInfoItems() {
        // Always one INFO group. Optional children come first in this order: privacy policy behind
        // a feature flag, EULA when brand files exist, help when its text is non-empty, and
        // irregular verbs when the catalog has them and the current dictionary is downloaded.
        // News, report problem and rate app are always added, followed by brand web when its text
        // is non-empty.
        final ExpandableItem info = new ExpandableItem(AppProduct.INFO, null);

        // Privacy policy screen
        if (FeatureFlag.getAnalyticsAdjustments().contains(FeatureFlag.ScreenType.SHOW_POLICY_DRAWER)) {
            final ExpandableItem policy = new ExpandableItem(AppProduct.INFO_PRIVACY_POLICY, null);
            info.children.add(policy);
            policy.parent = info;
        }

        if (BrandSpecs.getInstance().getEulaFiles().length > 0) {
            final ExpandableItem EULA = new ExpandableItem(AppProduct.INFO_EULA, null);
            info.children.add(EULA);
            EULA.parent = info;
        }

        final CharSequence help = Catalog.getInstance().getText(BrandSpecs.getInstance().getHelpKey(), true);
        if (!TextUtils.isEmpty(help)) {
            final ExpandableItem helpItem = new ExpandableItem(AppProduct.INFO_HELP, null);
            info.children.add(helpItem);
            helpItem.parent = info;
        }


        // irregular verbs
        if (Catalog.getInstance().hasIrregularVerbs() && Utils.isCurrentDictionaryDownloaded()) {
            final ExpandableItem verbs = new ExpandableItem(AppProduct.IRREGULAR_VERBS, null);
            info.children.add(verbs);
            verbs.parent = info;
        }

        // notification (news)
        {
            final ExpandableItem news = new ExpandableItem(AppProduct.INFO_NEWS, null);
            info.children.add(news);
            news.parent = info;
        }

        {
            final ExpandableItem report = new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null);
            info.children.add(report);
            report.parent = info;
        }
        {
            final ExpandableItem rate = new ExpandableItem(AppProduct.INFO_RATE_APP, null);
            info.children.add(rate);
            rate.parent = info;
        }


        final CharSequence brandUrl = Catalog.getInstance().getText(BrandSpecs.getInstance().getBrandWebKey(), true);
        if (!TextUtils.isEmpty(brandUrl)) {
            final ExpandableItem brandWeb = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null);
            info.children.add(brandWeb);
            brandWeb.parent = info;
        }


        final boolean top = BrandSpecs.getInstance().isSoftwareItemFirst();
        final ExpandableItem software = new ExpandableItem(AppProduct.INFO_SOFTWARE, null);
        // The software item goes first or last. For example, with five children and top false it
        // is inserted at index 5, the end.
        info.insertChild(top ? 0 : info.children.size(), software);
        return Collections.singletonList(info);
    }

    public Collection<? extends ExpandableItem> getPostItems() {
        // Adds nothing at the end of the drawer; a subclass can override it to append groups after
        // info.
        return emptyItems;
    }

    public Collection<? extends ExpandableItem> getPreItems() {
        // Adds nothing between the dictionaries and favourites; a subclass can override it to
        // insert groups there.
        return emptyItems;
    }

    public Collection<? extends ExpandableItem> getFindItems() {
        // No find group when the catalog is only in-app or full pack. Otherwise there is one
        // FIND_DICTIONARY group, whose children are the available filters, except
        // BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS, when the brand shows filters.
        if (Catalog.onlyInAppOrFullPack()) {
            return Collections.emptyList();
        }
        final ExpandableItem info = new ExpandableItem(AppProduct.FIND_DICTIONARY, null);
        final BrandSpecs spk = BrandSpecs.getInstance();
        if (spk.showFindFilters()) {
            final List<FilterManager.FilterType> availableFilters = FilterManager.getInstance().getAvailableFilters();
            for (FilterManager.FilterType filterType : availableFilters) {
                if (filterType == FilterManager.FilterType.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS) {
                    continue;
                }
                final ExpandableItem search = new ExpandableItem(
                        AppProduct.FIND_DICTIONARY_STATE, filterType);
                info.children.add(search);
                search.parent = info;
            }
        }
        return Collections.singletonList(info);
    }

    public Collection<? extends ExpandableItem> getFindSerialItems() {
        ArrayList<ExpandableItem> serialItems = new ArrayList<ExpandableItem>();
        // The serial entry item appears only when the catalog supports typing a serial.
        if (Catalog.getInstance().hasTextSerialEntry()) {
            final ExpandableItem info = new ExpandableItem(AppProduct.FIND_DICTIONARY_SERIAL, null);
            serialItems.add(info);
        }
        return serialItems;
    }

    public boolean isSyncNeeded() {
        // Delegates to ItemSelector.selectDefault and returns its result.
        return ItemSelector.selectDefault(this);
    }

    /* Hands the selected item back to the activity after the drawer closed.
    */
    public final void closeDrawer() {
        // The options menu is invalidated after the callback, so it is rebuilt for the new
        // selection.
        activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
        ((DrawerItemListener) activity).onItemSelected2(selectedItem);
        activity.supportInvalidateOptionsMenu();
    }

}
