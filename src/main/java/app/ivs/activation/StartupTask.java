/*
 * When run, clears the stored IVS credentials, removes each owned product through the account
 * manager, and then tells the owner's account listeners about a log out. A fresh config is built
 * from the stored context on every run.
 */
package app.ivs.activation;

import android.content.Context;

import app.account.AccountManagerBase;
import app.catalog2.Product2;
import ivs.model.Credentials;

public class StartupTask implements Runnable {
	public final IvsManager owner;
	public final Context context;

	@Override
	public void run() {
		IvsConfig config = new IvsConfig(context);
		Credentials.clearCredentials(config);
		for (Product2 product2 : AccountManagerBase.instance.getOwnedProducts()) {
			AccountManagerBase.instance.onProductRemoved(product2);
		}
		owner.accountListeners.notifyLogOut();
	}

	public StartupTask(IvsManager owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}
}
