/*
 * Reinstalls a product base. run first deletes the current base files, then either downloads the
 * product's dictionary directly for a demo base, or asks downloadToFolderOrStorage for a location.
 * In the second case, BaseInstallCallback reads product and base back from this runnable to start
 * the download.
 */
package app.catalog;

import com.torvibex.ActionBarActivity;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;

public final class ProductOpenRunnable implements Runnable {

    public final Product2 product;
    public final ComponentItem base;
    public final ActionBarActivity activity;

    public ProductOpenRunnable(Product2 product, ComponentItem base, ActionBarActivity activity) {
        this.product = product;
        this.base = base;
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseDownloadManager manager = BaseDownloadManager.getInstance();

        // clear file
        manager.deleteBase(product, base);

        if (base.demo) {
            BaseDownloadManager.downloadDictionary(activity, product);
        } else {
            BaseDownloadManager.downloadToFolderOrStorage(activity, base, new BaseInstallCallback(this));
        }
    }
}
