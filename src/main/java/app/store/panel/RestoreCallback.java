/*
 * Restore listener that runs the given callback once restoring purchases has finished.
 */
package app.store.panel;

import app.catalog.LicenseNotifier;

public class RestoreCallback extends LicenseNotifier.NoopRestoreListener {

	public final Runnable runnable;

	public RestoreCallback(PurchasePanel.PurchaseButtons purchaseButtons, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
	public void onRestoreFinished() {
        runnable.run();
	}
}
