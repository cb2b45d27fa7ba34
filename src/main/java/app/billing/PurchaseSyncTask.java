package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the store for the purchases of the given product ids and hands their purchase data back to the caller
 * of the billing activity.
 */
public class PurchaseSyncTask extends AsyncTask<ArrayList<String>, Void, ArrayList<String>> {

    public final IInAppBillingService billingService;
    public final Activity activity;

    public PurchaseSyncTask(IInAppBillingService billingService, Activity activity) {
        this.billingService = billingService;
        this.activity = activity;
    }

    @Override
    public ArrayList<String> doInBackground(ArrayList<String>... params) {
        ArrayList<String> productIds = params[0];
        ArrayList<String> found = new ArrayList<>();
        String continuationToken = null;
        do {
            Bundle response;
            try {
                response = billingService.getPurchases(3, activity.getPackageName(), "inapp", continuationToken);
            } catch (RemoteException e) {
                return null;
            }
            if (response.getInt("RESPONSE_CODE") != 0) {
                return null;
            }
            ArrayList<String> purchases = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            if (purchases != null) {
                for (String purchase : purchases) {
                    try {
                        if (productIds == null || productIds.contains(new JSONObject(purchase).optString("productId"))) {
                            found.add(purchase);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null);
        return found;
    }

    @Override
    public void onPostExecute(ArrayList<String> purchases) {
        if (purchases == null) {
            activity.setResult(Activity.RESULT_CANCELED);
        } else {
            activity.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("BILLING_RESULT", purchases));
        }
        activity.finish();
    }
}
