/*
 * Waits for the billing service to connect, then starts an OwnedItemTask with the given purchase
 * info. The wait blocks the running thread; if interrupted, the stack trace is printed and the
 * task starts anyway.
 */
package app.billing;

import com.torvibex.vending.PurchaseActivity;

import java.util.ArrayList;

public class OwnedItemRunnable implements Runnable {

    @Override
    public void run() {
        try {
            PurchaseActivity.getServiceLatch(activity).await();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        new OwnedItemTask(PurchaseActivity.getService(activity), activity).execute(new ArrayList[] {purchaseInfo});
    }

    public OwnedItemRunnable(PurchaseActivity activity, ArrayList<String> purchaseInfo) {
        this.activity = activity;
        this.purchaseInfo = purchaseInfo;
    }

    public final PurchaseActivity activity;
    public final ArrayList<String> purchaseInfo;
}
