/*
 * License-restore listener that, once a restore finishes, opens the pending product under the
 * my-dictionaries entry on the stored activity.
 */
package app.dictionary.ui2;

import app.catalog.LicenseNotifier;
import app.catalog2.Product2;
import app.catalog.AppUtils;
import app.drawer.AppProduct;

import com.torvibex.ActionBarActivity;

public class ProductActionTask extends LicenseNotifier.NoopRestoreListener {
    public final Product2 pending;
    public final ActionBarActivity activity;

    public ProductActionTask(OaldSettingsProvider productActions, Product2 pending, ActionBarActivity activity) {
        this.pending = pending;
        this.activity = activity;
    }

    /**
     * A product that uses a delegate is opened as its delegate's product instead of itself.
     */
    @Override
    public void onRestoreFinished() {
        Product2 lp = pending.usesDelegate() ? pending.delegate.product : pending;
        AppUtils.openProduct(activity, AppProduct.MY_DICTIONARIES_PRODUCT, lp);
    }
}
