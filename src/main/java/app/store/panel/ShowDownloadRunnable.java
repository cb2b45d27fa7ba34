/*
 * Deferred action that starts the dictionary download for a product in the given activity. The
 * demo button passes it as the continuation of its download-needed message.
 */
package app.store.panel;

import app.catalog.BaseDownloadManager;
import app.catalog2.Product2;

import com.torvibex.ActionBarActivity;

public class ShowDownloadRunnable implements Runnable {
	public final ActionBarActivity activity;
	public final Product2 product;

	public ShowDownloadRunnable(PurchasePanel.PurchaseButtons purchaseButtons, ActionBarActivity activity, Product2 product) {
		this.activity = activity;
        this.product = product;
    }

    @Override
	public void run() {
		BaseDownloadManager.downloadDictionary(activity, product);
	}
}
