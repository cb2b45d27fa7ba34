/*
 * Runs the callback when a broadcast carries ContainerDialog's button-type int extra equal to
 * value; intents without that extra are ignored.
 */
package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class IntExtraReceiver
    extends BroadcastReceiver {

    public final int value;
    public final Runnable callback;

    public IntExtraReceiver(int value, Runnable callback) {
        super();
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.hasExtra(ContainerDialog.BUTTON_TYPE_KEY)) {
            return;
        }

        // The default 100 only applies if the extra exists but is not an int.
        if (intent.getIntExtra(ContainerDialog.BUTTON_TYPE_KEY,
            100) ==
            value) {

            callback.run();
        }
    }
}
