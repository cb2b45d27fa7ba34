package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvibex.MainNavDrawerActivity;

/**
 * Restores the purchases when the store reports that they changed.
 */
public class PurchaseReceiver extends BroadcastReceiver {
    public final MainNavDrawerActivity activity;

    public PurchaseReceiver(MainNavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainNavDrawerActivity.refreshBilling(activity);
    }
}
