package com.torvibex.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.news.NewsManager;

import com.oup.elt.peu4e.R;
import com.torvibex.MainNavDrawerActivity;

/**
 * The launcher: the catalogue of the app's products, with the navigation drawer. When a product's dictionary base is
 * present, the start goes on to the dictionary screen (ActionBarActivity.checkDictionaryState).
 */
public class CatalogoActivity extends MainNavDrawerActivity implements CatalogoFragment.Listener,
        DrawerController.DrawerItemListener {

    public CatalogoFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View frameView = getLayoutInflater().inflate(BrandSpecs.getInstance().getAlignment() == BrandSpecs.Alignment.LEFT
                ? R.layout.mdrawer_layout : R.layout.lr_drawers_layout, null);
        setContentView(frameView);

        FragmentManager fm = getSupportFragmentManager();
        fragment = (CatalogoFragment) fm.findFragmentByTag("catalogFragment");
        if (fragment == null) {
            fragment = new CatalogoFragment();
            fm.beginTransaction().add(R.id.content_frame, fragment, "catalogFragment").commitNow();
        }
        fragment.setListener(this);

        BrandSpecs.getInstance().applyDrawerStyle(this);
        setupDrawer(frameView);
        syncDrawerToggles();
        updateViews();
        if (savedInstanceState == null) {
            NewsManager.getInstance().sync(this);
        }
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.CONTAINER;
    }

    @Override
    public AppProduct getItemType() {
        final AppProduct type = isManageMode() ? AppProduct.MY_DICTIONARY_MANAGE : AppProduct.CATALOGUE;
        // the drawer shows one of the two, as the product's bases are managed or not
        return getDrawerState() != null && getDrawerState().adapter.indexOfGroup(type) < 0 ? null : type;
    }

    @Override
    public void onItemSelected2(ExpandableItem item) {
        updateViews();
    }

    /**
     * The catalogue the user asked for (CatalogoFragment.EXTRA_MODE) is not left for the dictionary on its own.
     */
    @Override
    public void refreshState() {
        if (!getIntent().hasExtra(CatalogoFragment.EXTRA_MODE)) {
            super.refreshState();
        }
    }

    public boolean isManageMode() {
        return fragment != null && fragment.mode == CatalogoFragment.Mode.MANAGE;
    }

    /**
     * Brings the title, the drawer and the options menu in line with the catalogue's state.
     */
    public void updateViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle((isManageMode() ? AppProduct.MY_DICTIONARIES_MANAGE : AppProduct.CATALOGUE).getTitle());
        }
        if (getDrawerState() != null) {
            getDrawerState().adapter.notifyDataSetInvalidated();
        }
        invalidateOptionsMenu();
    }

    /**
     * Shows the page of a product of the catalogue; with no product, only the catalogue's views are brought up to date.
     */
    public void showProduct(Product2 product) {
        updateViews();
        if (product == null || product.isPlaceholder()) {
            return;
        }
        startActivity(new Intent(this, ProductActivity.class)
                .putExtra("product_id", product.key)
                .putExtra("as_child", true)
                .putExtra("can_restore_purchase", !product.isOwned()));
    }

    @Override
    public void onProductSelected(Product2 product) {
        showProduct(product);
    }

    @Override
    public void onProductStateChanged(Product2 product, BaseDownloadManager.BaseState newState) {
        AppUtils.selectDictionary(this, product, newState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
