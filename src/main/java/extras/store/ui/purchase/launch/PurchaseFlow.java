package extras.store.ui.purchase.launch;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import app.billing.ScanEngine;
import app.catalog.ActivityResultHandler;
import app.catalog.AppUtils;
import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.vending.PurchaseActivity;

import java.util.ArrayList;

/**
 * Buys a product in the store: the billing activity runs the store's purchase, and its result records the purchase.
 */
public class PurchaseFlow {

    public static final int REQUEST_PURCHASE = 666;

    public static void start(ActionBarActivity activity, Product2 product) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(product.key);
        ActivityResultHandler.getInstance().expectResult(REQUEST_PURCHASE, new PurchaseCallback(product));
        activity.startActivityForResult(new Intent(activity, PurchaseActivity.class)
                .putExtra("BILLING_ACTION", 666)
                .putStringArrayListExtra("PURCHASE_INFO", ids), REQUEST_PURCHASE);
    }

    /** Records the purchase the store reported, or tells the user why there is none. */
    public static class PurchaseCallback implements ActivityResultHandler.ResultCallback {
        public final Product2 product;

        public PurchaseCallback(Product2 product) {
            this.product = product;
        }

        @Override
        public Product2 onResult(ActionBarActivity activity, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("INAPP_PURCHASE_DATA")) {
                ScanEngine.PurchaseResult purchase = (ScanEngine.PurchaseResult) data.getSerializableExtra("INAPP_PURCHASE_DATA");
                purchase.signature = data.getStringExtra("signature");
                ProductFilter.applyPurchase(product, purchase);
                LaunchApplication.instance.getAnalytics().logPurchase(product, purchase, "in_app");
                BrandSpecs.getInstance().showPurchasedItemsDialog(activity, product.getSummary(),
                        Pair.create(BrandSpecs.getInstance().getPurchaseSuccessMessage(), (String) null), new Product2[] {product});
                return product;
            }
            Object result = data == null ? null : data.getSerializableExtra("BILLING_RESULT");
            if (result != ScanEngine.ScanSummary.USER_CANCELED) {
                AppUtils.showErrorMessage(activity, activity.getString(R.string.restore_purchasing_in_app_error,
                        Catalog.getInstance().getSupportText()));
            }
            return null;
        }
    }
}
