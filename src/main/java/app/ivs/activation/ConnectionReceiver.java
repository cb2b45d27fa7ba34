/*
 * Broadcast receiver that waits for network access and then fires a callback once. Each broadcast
 * re-checks connectivity, and only when the network is available does it unregister itself and run
 * onConnected.
 */
package app.ivs.activation;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;

public final class ConnectionReceiver extends BroadcastReceiver {
	public final Application application;
	public final Runnable onConnected;
	public ConnectionReceiver(Application application, Runnable onConnected) {
		super();
		this.application = application;
		this.onConnected = onConnected;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppUtils.isNetworkAvailable()) {
			// Unregistering before running stops later broadcasts from firing the callback again;
			// the receiver must have been registered on this same application.
			application.unregisterReceiver(this);
			onConnected.run();
		}
	}
}
