/*
 * Waits for the billing service latch, then starts a purchase using the activity intent's
 * PURCHASE_INFO list. An interruption is swallowed silently and the purchase is still started.
 */
package app.billing;

import com.torvibex.vending.PurchaseActivity;

public class PurchaseInfoRunnable implements Runnable {

    @Override
    public void run() {
        try {
            PurchaseActivity.getServiceLatch(activity).await();
        }
        catch (InterruptedException e) {}

        PurchaseActivity.startPurchase(activity, activity.getIntent().getStringArrayListExtra("PURCHASE_INFO"));
    }

    public PurchaseInfoRunnable(PurchaseActivity activity) {
        this.activity = activity;
    }

    public final PurchaseActivity activity;
}
