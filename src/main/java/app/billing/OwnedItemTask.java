/*
 * Checks in the background whether an item is owned by paging through getPurchases, then reports
 * to the activity and finishes it. The result has three states: true when the first list entry
 * matches an owned item, false when all pages are read with no match, and null when a call fails.
 * The null case ends with result code 0 and no data. The other cases end with -1 and a
 * BILLING_RESULT extra of 1 or 0.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Iterator;

public class OwnedItemTask extends AsyncTask {

    public OwnedItemTask(IInAppBillingService billingService, Activity activity) {
        this.activity = activity;
        this.billingService = billingService;
    }

    @Override
    public Object doInBackground(Object... objects) {
        ArrayList<String> arraylist = ((ArrayList<String>[]) objects)[0];
        // Only the first entry of the supplied list is checked; an empty list throws here.
        String sku = arraylist.get(0);

        String continuationToken = null;

        while (true) {
            int resultCode = -1;

            try {
                // A null token asks for the first page; later passes send the token from the
                // previous page.
                Bundle response = billingService.getPurchases(3, activity.getPackageName(), "inapp", continuationToken);
                resultCode = response.getInt("RESPONSE_CODE");

                if (resultCode == 0) {
                    ArrayList<String> purchaseDataList = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                    Iterator iterator = purchaseDataList.iterator();

                    while (iterator.hasNext()) {
                        String item = (String) iterator.next();

                        if (item.equals(sku)) {
                            return true;
                        }
                    }

                    // A token means more pages remain, so the loop requests the next one; without
                    // one, no page matched and the answer is false.
                    continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");
                    if (continuationToken != null)
                        continue;
                    else
                        return false;
                }
                else {
                    // A non-zero response code or a RemoteException abandons the search and leads
                    // to the null result below.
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
        int result = -1;
        Boolean result2 = (Boolean) obj;

        if (result2 != null) {
            result = result2 ? 1 : 0;
        }

        // Null becomes result code 0 with no extra; true or false become -1 with BILLING_RESULT 1
        // or 0 respectively.
        if (result2 == null) {
            activity.setResult(0);
        }
        else {
            activity.setResult(-1, new Intent().putExtra("BILLING_RESULT", result));
        }

        activity.finish();
    }

    public Activity activity;
    public IInAppBillingService billingService;
}
