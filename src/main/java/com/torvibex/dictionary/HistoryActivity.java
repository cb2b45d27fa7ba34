package com.torvibex.dictionary;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.catalog.AppUtils;
import app.catalog2.Product2;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.ui.HistoryItemClickListener;
import app.dictionary.ui.HistoryItemClickListener2;
import app.dictionary.ui.HistoryRefreshReceiver;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.view.CursorWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.drawer.AppProduct;
import app.folder.HistoryStore;

import com.evrivo.core.Dictionary;
import com.oup.elt.peu4e.R;
import com.torvibex.ChildDrawerActivity;

/**
 * The history screen: the words looked up, latest first. A tap opens the entry again, a long press removes it
 * (as the brand sets up the list), the menu clears the history or filters it by language.
 */
public class HistoryActivity extends ChildDrawerActivity {

    public DictionaryController controller;
    public Dictionary dictionary;
    public HistoryStore historyStore;
    public SelectionHelper listHelper;
    public CursorWordAdapter adapter;
    public String languageFilter = "";
    public PopupWindow popup;
    public BroadcastReceiver refreshReceiver;

    public static DictionaryController getDictionaryHelper(HistoryActivity activity) {
        return activity.controller;
    }

    public static DictionaryController getDictionaryProvider(HistoryActivity activity) {
        return activity.controller;
    }

    public static HistoryStore getHistoryStore(HistoryActivity activity) {
        return activity.historyStore;
    }

    public static SelectionHelper getListHelper(HistoryActivity activity) {
        return activity.listHelper;
    }

    public static String getLanguageFilter(HistoryActivity activity) {
        return activity.languageFilter;
    }

    public static void setLanguageFilter(HistoryActivity activity, String filter) {
        activity.languageFilter = filter;
    }

    public static void setAdapter(HistoryActivity activity, CursorWordAdapter adapter) {
        if (activity.adapter != null) {
            activity.adapter.close();
        }
        activity.adapter = adapter;
    }

    public static void setDictionary(HistoryActivity activity, Dictionary dictionary) {
        activity.dictionary = dictionary;
    }

    public static PopupWindow getPopup(HistoryActivity activity) {
        return activity.popup;
    }

    public static void setPopup(HistoryActivity activity, PopupWindow popup) {
        activity.popup = popup;
    }

    /** Lists the history of the product (in the language chosen) anew. */
    public static void reloadHistory(HistoryActivity activity, Product2 product) {
        CursorWordAdapter adapter = new CursorWordAdapter(activity, activity.dictionary,
                activity.historyStore.queryLanguage(activity.languageFilter));
        setAdapter(activity, adapter);
        activity.listHelper.setAdapter(adapter);
        activity.invalidateOptionsMenu();
    }

    public static void refreshHistory(HistoryActivity activity) {
        if (activity.adapter != null) {
            activity.adapter.refresh();
        }
        activity.invalidateOptionsMenu();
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
        getLayoutInflater().inflate(R.layout.history_activity, getListFrame(rootView), true);
        setContentView(rootView);
        onDrawerOpened2(rootView);
        updateToolbar();

        historyStore = new HistoryStore(this).open();
        listHelper = SelectionHelper.wrap(findViewById(R.id.list));
        listHelper.setEmptyView(findViewById(R.id.empty));
        listHelper.setOnItemClickListener(new HistoryItemClickListener(this));
        BrandSpecs.getInstance().setupSelection(this, listHelper, historyStore);
        reloadHistory(this, LaunchApplication.getCurrentProduct());

        refreshReceiver = new HistoryRefreshReceiver(this);
        AppUtils.registerLocalReceiver(refreshReceiver, historyStore.cacheKey);
    }

    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            AppUtils.unregisterLocalReceiver(refreshReceiver);
        }
        if (adapter != null) {
            adapter.close();
        }
        if (historyStore != null) {
            historyStore.releaseDb();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.history, menu);
        Product2 product = LaunchApplication.getCurrentProduct();
        menu.findItem(R.id.history_filter).setVisible(product.langTo != null && !product.langTo.equals(product.langFrom));
        menu.findItem(R.id.clear_history).setEnabled(historyStore != null && historyStore.hasEntries());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear_history) {
            BrandSpecs.getInstance().confirmClearHistory(this, historyStore);
            return true;
        }
        if (item.getItemId() == R.id.history_filter) {
            showLanguageFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A popup of the product's languages and "all"; the choice filters the list. */
    public void showLanguageFilter() {
        Product2 product = LaunchApplication.getCurrentProduct();
        ListView choices = new ListView(this);
        choices.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new String[] {product.langFrom, getString(R.string.history_filter_all), product.langTo}));
        choices.setOnItemClickListener(new HistoryItemClickListener2(this, product));
        popup = new PopupWindow(choices, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation((View) findViewById(R.id.list), android.view.Gravity.TOP | android.view.Gravity.END, 0, 0);
    }

    @Override
    public AppProduct getItemType() {
        return AppProduct.HISTORY;
    }

    @Override
    public String getActivityName() {
        return "History";
    }
}
