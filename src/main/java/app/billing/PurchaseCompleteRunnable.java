/*
 * Waits for the billing service latch, then consumes the purchase described by the intent's
 * PURCHASE_INFO list and finishes the activity with result -1. An interruption only prints its
 * trace and does not stop the consume.
 */
package app.billing;

import com.torvibex.vending.PurchaseActivity;

public class PurchaseCompleteRunnable implements Runnable {

    @Override
    public void run() {
        try {
            PurchaseActivity.getServiceLatch(activity).await();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        PurchaseActivity.consume(activity, activity.getIntent().getStringArrayListExtra("PURCHASE_INFO"));
        activity.setResult(-1);
        activity.finish();
    }

    public PurchaseCompleteRunnable(PurchaseActivity activity) {
        this.activity = activity;
    }

    public final PurchaseActivity activity;
}
