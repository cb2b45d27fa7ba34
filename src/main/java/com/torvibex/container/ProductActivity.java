package com.torvibex.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import app.catalog.ActivityResultHandler;
import app.catalog2.Catalog;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

/**
 * The page of one product of the catalogue (extra "product_id"), shown by a {@link ProductFragment}.
 */
public class ProductActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content_frame);
        setContentView(content);

        String productId = getIntent().getStringExtra("product_id");
        Product2 product = productId == null ? null : Catalog.getInstance().findProductById(productId);
        if (product == null) {
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(product.getSummary());
            getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackNavigation());
        }

        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("productFragment") == null) {
            fm.beginTransaction().add(R.id.content_frame, ProductFragment.newInstance(product), "productFragment").commit();
        }
    }

    /** The product page is a screen of the catalogue. */
    @Override
    public ScreenType getScreenType() {
        return ScreenType.CONTAINER;
    }

    /** The page is left only by the user, not for the dictionary on its own. */
    @Override
    public void refreshState() {
    }

    /**
     * The page goes back to the screen it was opened from, unless it is the first screen of the task.
     */
    public boolean hasBackNavigation() {
        return getIntent().getBooleanExtra("as_child", false) || !isTaskRoot();
    }

    /** A purchase started by the page's Buy answers here, as on the catalogue. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler.getInstance().handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && hasBackNavigation()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
