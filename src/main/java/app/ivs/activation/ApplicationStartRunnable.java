/*
 * Defers a purchase registration: when run, it passes the stored application and purchase to
 * IvsManager.registerPurchase, so the call can be queued and made later.
 */
package app.ivs.activation;

import android.app.Application;

import ivs.model.Purchase;

public final class ApplicationStartRunnable implements Runnable {
	public final Application application;
	public final Purchase purchase;
	@Override
	public void run() {
		IvsManager.registerPurchase(application, purchase);
	}
	public ApplicationStartRunnable(Application application, Purchase purchase) {
		super();
		this.application = application;
		this.purchase = purchase;
	}
}
