/*
 * Captures an application, an IVS config and credentials so that IvsManager.scheduleDelete can be
 * called with them later, whenever this Runnable is run.
 */
package app.ivs.activation;

import android.app.Application;

import ivs.model.Credentials;

public final class ApplicationStartTask implements Runnable {
	public final Application application;
	public final IvsConfig config;
	public final Credentials credentials;

	public ApplicationStartTask(Application application, IvsConfig config, Credentials credentials) {
		this.application = application;
		this.config = config;
		this.credentials = credentials;
	}

	@Override
	public void run() {
		IvsManager.scheduleDelete(application, config, credentials);
	}
}
