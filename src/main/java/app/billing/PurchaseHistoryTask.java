/*
 * Collects purchase data from every page of getPurchases in the background and returns it to the
 * activity, which is then finished. A complete read sets result -1 with the list under
 * BILLING_RESULT. Any failure sets result 0 with no data, and pages already gathered are dropped.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class PurchaseHistoryTask extends AsyncTask {

    public PurchaseHistoryTask(IInAppBillingService billingService, Activity activity) {
        this.activity = activity;
        this.billingService = billingService;
    }

    @Override
    public Object doInBackground(Object... params) {

        ArrayList<String> purchaseHistory = new ArrayList<>();
        String continuationToken = null;

        while (true) {
            int resultCode = -1;

            try {
                Bundle response = billingService.getPurchases(3, activity.getPackageName(), "inapp", continuationToken);
                resultCode = response.getInt("RESPONSE_CODE");

                if (resultCode == 0) {
                    // Each page's data strings are appended in page order, so the final list runs
                    // from the first page to the last.
                    ArrayList<String> purchaseDataList = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    purchaseHistory.addAll(purchaseDataList);

                    // Paging stops and the full list is returned once a response carries no
                    // continuation token.
                    continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");
                    if (continuationToken != null)
                        continue;
                    else
                        return purchaseHistory;
                }
                else {
                    // A non-zero response code or a RemoteException discards anything collected so
                    // far.
                    break;
                }
            } catch (RemoteException e) {
                break;
            }

        }

        return null;
    }

    @Override
    public void onPostExecute(Object obj) {
        ArrayList<String> purchaseHistory = (ArrayList<String>) obj;

        // Null, meaning a failed read, becomes result 0 with no extra; a list, even an empty one,
        // becomes -1 with the data attached.
        if (purchaseHistory == null)
            activity.setResult(0);
        else
            activity.setResult(-1, new Intent().putStringArrayListExtra("BILLING_RESULT", purchaseHistory));

        activity.finish();
    }

    public Activity activity;
    public IInAppBillingService billingService;
}
