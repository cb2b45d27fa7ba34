package app.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.vending.BillingService;

import com.torvibex.vending.PurchaseActivity;

public class BillingConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        PurchaseActivity.setService(activity, BillingService.Stub.asInterface(service));
        PurchaseActivity.getServiceLatch(activity).countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName component) {
        PurchaseActivity.setService(activity, (BillingService)null);
    }

    public BillingConnection(PurchaseActivity act) {
        activity = act;
    }

    public final PurchaseActivity activity;
}
