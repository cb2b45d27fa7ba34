/*
 * Binds the in-app billing service to a PurchaseActivity. On connect it wraps the binder through
 * the AIDL stub, stores it on the activity and then counts down the activity's latch, releasing
 * every runnable waiting in await. On disconnect it clears the stored service.
 */
package app.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import com.torvibex.vending.PurchaseActivity;

public class BillingConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        PurchaseActivity.setService(activity, IInAppBillingService.Stub.asInterface(service));
        // Must follow setService, so that released waiters find the service already stored.
        PurchaseActivity.getServiceLatch(activity).countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName component) {
        PurchaseActivity.setService(activity, (IInAppBillingService)null);
    }

    public BillingConnection(PurchaseActivity act) {
        activity = act;
    }

    public final PurchaseActivity activity;
}
