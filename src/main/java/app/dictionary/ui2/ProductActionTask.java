package app.dictionary.ui2;

import app.catalog.LicenseNotifier;
import app.catalog2.Product2;
import common.base.util.product.ui.ProductOpener;

import com.torvibex.ActionBarActivity;

public class ProductActionTask extends LicenseNotifier.NoopRestoreListener {
    public final Product2 pending;
    public final ActionBarActivity activity;

    public ProductActionTask(DictionarySettingsProvider productActions, Product2 pending, ActionBarActivity activity) {
        this.pending = pending;
        this.activity = activity;
    }

    @Override
    public void onRestoreFinished() {
        Product2 lp = pending.usesDelegate() ? pending.delegate.target : pending;
        ProductOpener.open(activity, lp);
    }
}
