/*
 * Receives events from the empty-restore dialog created in RestoreTask.onResult. On dismissal it
 * sends the saved serial product changes to the account listeners, and a button value of -3 opens
 * the restore FAQ screen.
 */
package app.catalog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.account.AccountManagerBase;
import app.dialog.ContainerDialog;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.restorepurchasesfaq.RestorePurchasesFAQActivity;

import java.util.LinkedList;

public class RestoreResultReceiver extends BroadcastReceiver {
    public final boolean ivsSynced;
    public final LinkedList syncedProducts;
    public final LinkedList refundCandidates;
    public final ActionBarActivity activity;

    public RestoreResultReceiver(LicenseNotifier.RestoreTask restoreTask, boolean z, LinkedList linkedList, LinkedList linkedList2, ActionBarActivity actionBarActivity) {
        this.ivsSynced = z;
        this.syncedProducts = linkedList;
        this.refundCandidates = linkedList2;
        this.activity = actionBarActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the dismiss event triggers the notification, and only when the serial refresh
        // reported an update.
        if (ContainerDialog.ON_DISMISS_KEY.equals(intent.getStringExtra(ContainerDialog.LISTENER_TYPE_KEY)) && this.ivsSynced) {
            AccountManagerBase.instance.accountListeners.notifyProductsChanged(this.syncedProducts, this.refundCandidates);
        }
        // -3 is the value of DialogInterface.BUTTON_NEUTRAL; the FAQ activity receives the screen
        // type as extra w and returns to request code 1122.
        if (intent.hasExtra(ContainerDialog.BUTTON_TYPE_KEY) && intent.getIntExtra(ContainerDialog.BUTTON_TYPE_KEY, 100) == -3) {
            this.activity.startActivityForResult(new Intent(context, RestorePurchasesFAQActivity.class).putExtra("w", this.activity.getScreenType()), 1122);
        }
    }
}
