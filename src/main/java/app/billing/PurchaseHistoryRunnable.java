/*
 * Waits for the billing service to connect, then runs a PurchaseHistoryTask. The task is passed a
 * single null entry because it builds its own list and ignores its arguments.
 */
package app.billing;

import com.torvibex.vending.PurchaseActivity;

import java.util.ArrayList;

public class PurchaseHistoryRunnable implements Runnable {

    @Override
    public void run() {
        try {
            PurchaseActivity.getServiceLatch(activity).await();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        new PurchaseHistoryTask(PurchaseActivity.getService(activity), activity).execute(new ArrayList[] {null});
    }

    public PurchaseHistoryRunnable(PurchaseActivity activity) {
        this.activity = activity;
    }

    public final PurchaseActivity activity;
}
