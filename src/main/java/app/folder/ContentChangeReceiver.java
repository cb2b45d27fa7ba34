/*
 * Tells the observers registered with its ObservingCursor that content changed, with selfChange
 * false and no URI, on every broadcast it receives.
 */
package app.folder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ContentChangeReceiver extends BroadcastReceiver {
	public final ObservingCursor observerOwner;

	public ContentChangeReceiver(ObservingCursor observerOwner) {
		super();
		this.observerOwner = observerOwner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ObservingCursor.getObservers(observerOwner).dispatchChange(false, null);
	}
}
