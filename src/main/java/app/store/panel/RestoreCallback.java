package app.store.panel;

import app.catalog.RestoreManager;

public class RestoreCallback extends RestoreManager.NoopRestoreListener {

	public final Runnable runnable;

	public RestoreCallback(PurchasePanel.PurchaseButtons purchaseButtons, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
	public void onRestoreComplete() {
        runnable.run();
	}
}
