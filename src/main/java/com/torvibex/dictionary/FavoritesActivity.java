package com.torvibex.dictionary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.PreferencesStore;
import app.dictionary.ui.FavoritesItemLongClickListener;
import app.dictionary.ui.FavoritesOrderItemClickListener;
import app.dictionary.ui.FavoritesReceiver;
import app.dictionary.ui.FavouriteRemoveRunnable;
import app.dictionary.ui.FavouritesItemClickListener;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.view.FavoritesAdapter2;
import app.dictionary.view.SelectionHelper;
import app.drawer.AppProduct;
import app.folder.FavoritesStore;
import app.folder.HistoryStore;
import app.folder.WordListStore;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.oup.elt.peu4e.R;
import com.torvibex.ChildDrawerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites screen: the saved words (and folders) in the order the user picks. A tap opens the entry or the
 * folder, a long press offers to remove it; the menu sorts by date or alphabet.
 */
public class FavoritesActivity extends ChildDrawerActivity {

    public enum SortOrder {
        ALPHABET_SORT_ASC,
        ALPHABET_SORT_DESC,
        DATE_SORT_ASC,
        DATE_SORT_DESC
    }

    /** The folder shown: its path from the root ({@code key}). */
    public static class ListState {
        public final List<String> key = new ArrayList<>();

        public void reset() {
            key.clear();
        }
    }

    /** The sort orders offered in the sort popup. */
    public static class OrderAdapter extends ArrayAdapter<String> {
        public OrderAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1,
                    context.getResources().getStringArray(R.array.favorites_sort_orders));
        }

        public SortOrder getOrderAt(int position) {
            return SortOrder.values()[position];
        }
    }

    public DictionaryController controller;
    public Dictionary dictionary;
    public FavoritesStore store;
    public HistoryStore historyStore;
    public SelectionHelper listHelper;
    public FavoritesAdapter2 adapter;
    public SortOrder sortOrder;
    public final ListState listState = new ListState();
    public BroadcastReceiver refreshReceiver;
    public PopupWindow orderPopup;

    public static SortOrder getSortMode(Context context) {
        final int order = PreferencesStore.prefs(context).getInt("favorites_order", -1);
        return order < 0 ? BrandSpecs.getInstance().getFavoritesSortOrder() : SortOrder.values()[order];
    }

    public static SortOrder getSortOrder(FavoritesActivity activity) {
        return activity.sortOrder;
    }

    public static void setSortOrder(FavoritesActivity activity, SortOrder order) {
        activity.sortOrder = order;
    }

    public static FavoritesAdapter2 getAdapter(FavoritesActivity activity) {
        return activity.adapter;
    }

    public static FavoritesAdapter2 getAdapterHolder(FavoritesActivity activity) {
        return activity.adapter;
    }

    public static FavoritesStore getFavouritesManager(FavoritesActivity activity) {
        return activity.store;
    }

    public static HistoryStore getHistoryStore(FavoritesActivity activity) {
        return activity.historyStore;
    }

    public static ListState getListState(FavoritesActivity activity) {
        return activity.listState;
    }

    public static SelectionHelper getFolderList(FavoritesActivity activity) {
        return activity.listHelper;
    }

    public static BroadcastReceiver getRefreshReceiver(FavoritesActivity activity) {
        return activity.refreshReceiver;
    }

    /** Lists the folder shown anew, in the sort order. */
    public static void reloadItems(FavoritesActivity activity) {
        if (activity.adapter != null) {
            activity.adapter.close();
        }
        activity.store.trimToExistingFolder(activity.listState.key);
        activity.adapter = new FavoritesAdapter2(activity, activity.dictionary,
                activity.store.listFolder(activity.listState.key), activity.sortOrder);
        activity.listHelper.setAdapter(activity.adapter);
        updateEmptyView(activity);
    }

    public static void refreshFavorites(FavoritesActivity activity) {
        activity.adapter.refresh();
    }

    public static void refreshCounts(FavoritesActivity activity) {
        updateEmptyView(activity);
        updateMenu(activity);
    }

    public static void refreshList(FavoritesActivity activity) {
        activity.listHelper.setAdapter(activity.adapter);
    }

    /** Shows the order the list is sorted in under the title, and closes the sort popup. */
    public static void applySortOrder(FavoritesActivity activity, SortOrder order) {
        activity.getSupportActionBar().setSubtitle(
                activity.getResources().getStringArray(R.array.favorites_sort_orders)[order.ordinal()]);
        if (activity.orderPopup != null) {
            activity.orderPopup.dismiss();
            activity.orderPopup = null;
        }
    }

    /** The sort toggle: the alphabetical order becomes the newest-first one, and back. */
    public static void onToggleClicked(FavoritesActivity activity) {
        final SortOrder order = activity.sortOrder.ordinal() < SortOrder.DATE_SORT_ASC.ordinal() ? SortOrder.DATE_SORT_DESC : SortOrder.ALPHABET_SORT_ASC;
        new FavoritesOrderItemClickListener(activity, new OrderAdapter(activity)).onItemClick(null, null, order.ordinal(), 0);
    }

    public static void refreshViews(FavoritesActivity activity) {
        updateEmptyView(activity);
        updateMenu(activity);
    }

    public static void updateMenu(FavoritesActivity activity) {
        activity.invalidateOptionsMenu();
    }

    public static void updateEmptyView(FavoritesActivity activity) {
        TextView empty = activity.findViewById(R.id.empty);
        empty.setText(BrandSpecs.getInstance().getNoFavoritesText(activity));
        empty.setVisibility(activity.adapter == null || activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** The favourites loaded (after an import): the list shows them. */
    public static void finishLoading(FavoritesActivity activity) {
        reloadItems(activity);
        updateMenu(activity);
    }

    public static void openFolder(FavoritesActivity activity, String folder) {
        activity.listState.key.add(folder);
        reloadItems(activity);
        activity.getSupportActionBar().setTitle(folder);
    }

    /** Asks whether to remove the word (or folder) from the favourites. */
    public static void showItemActions(FavoritesActivity activity, WordItem item) {
        if (item instanceof WordItem.FolderItem) {
            AppUtils.showYesNoDialog(activity, item.getWord(), activity.getString(R.string.favorites_del_folder_msg),
                    new FolderRemover(activity, item.getWord()));
        } else {
            AppUtils.showYesNoDialog(activity, item.getWord(), activity.getString(R.string.favorites_del_msg),
                    new FavouriteRemoveRunnable(activity, item));
        }
    }

    /** Removes a folder of the one shown, with its words. */
    public static class FolderRemover implements Runnable {
        public final FavoritesActivity activity;
        public final String name;

        public FolderRemover(FavoritesActivity activity, String name) {
            this.activity = activity;
            this.name = name;
        }

        @Override
        public void run() {
            activity.store.removeFolder(name, activity.listState.key);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = ((LaunchApplication) getApplication()).getDictionaryController(this);
        if (!controller.isReady() && controller.ensureReady(false) != DictionaryLoader.ErrorCode.ERROR_NO) {
            finish();
            return;
        }
        dictionary = controller.getCurrentDictionary();
        View rootView = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getLayoutInflater().inflate(R.layout.favorites_activity, getListFrame(rootView), true);
        setContentView(rootView);
        onDrawerOpened2(rootView);
        updateToolbar();

        store = new FavoritesStore(this).open();
        store.initCache();
        historyStore = new HistoryStore(this).open();
        sortOrder = getSortMode(this);
        listHelper = SelectionHelper.wrap(findViewById(R.id.list));
        listHelper.setOnItemClickListener(new FavouritesItemClickListener(this));
        listHelper.setOnItemLongClickListener(new FavoritesItemLongClickListener(this));
        reloadItems(this);

        refreshReceiver = new FavoritesReceiver(this);
        AppUtils.registerLocalReceiver(refreshReceiver, store.cacheKey);
    }

    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            AppUtils.unregisterLocalReceiver(refreshReceiver);
        }
        if (adapter != null) {
            adapter.close();
        }
        if (store != null) {
            store.releaseDb();
            historyStore.releaseDb();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.favorites, menu);
        menu.findItem(R.id.favorites_sort).setEnabled(adapter != null && adapter.getCount() > 1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favorites_sort) {
            OrderAdapter orders = new OrderAdapter(this);
            ListView choices = new ListView(this);
            choices.setAdapter(orders);
            choices.setOnItemClickListener(new FavoritesOrderItemClickListener(this, orders));
            orderPopup = new PopupWindow(choices, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            orderPopup.showAtLocation((View) findViewById(R.id.list), Gravity.TOP | Gravity.END, 0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!listState.key.isEmpty()) {
            listState.key.remove(listState.key.size() - 1);
            reloadItems(this);
            updateToolbar();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public AppProduct getItemType() {
        return AppProduct.FAVORITES;
    }

    @Override
    public String getActivityName() {
        return "Favorites";
    }
}
