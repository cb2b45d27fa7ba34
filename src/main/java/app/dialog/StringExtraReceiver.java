/*
 * Runs the callback when a broadcast's ContainerDialog listener-type string extra equals action;
 * calling equals on action means a missing extra simply fails to match.
 */
package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class StringExtraReceiver
    extends BroadcastReceiver {

    public final String action;
    public final Runnable callback;

    public StringExtraReceiver(String action, Runnable callback) {
        super();
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (action.equals(intent.getStringExtra(ContainerDialog.LISTENER_TYPE_KEY))) {
            callback.run();
        }
    }
}
