/*
 * Click handler that clears the cached product and asks the download manager to fetch the
 * product's dictionary item if needed. It runs the fallback when the manager returns false.
 */
package app.store.panel;

import android.view.View;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;

public class BuyClickListener implements View.OnClickListener {

    public final Runnable fallback;
    public final Product2 product;

    public BuyClickListener(PurchasePanel panel, Product2 product, Runnable fallback) {
        this.product = product;
        this.fallback = fallback;
    }

    @Override
    public void onClick(View v) {
        AppUtils.cachedProduct = null;
        if (!BaseDownloadManager.getInstance().downloadIfNeeded(product, new ComponentItem[]{product.getDictionaryItem(true)})) {
            fallback.run();
        }
    }

}
