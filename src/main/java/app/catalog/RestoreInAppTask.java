/*
 * Scans in-app purchases, limited to the given product ids, in the background. It then reports to
 * the controller either ERROR with a support message, or SUCCESS with a map that holds the scan
 * result under "in_app", the same key RestoreQueryTask uses.
 */
package app.catalog;

import android.os.AsyncTask;
import android.util.Pair;

import app.billing.ScanEngine;
import app.billing.ScanIdsCallback;
import app.catalog2.Catalog;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Restores in-app purchases for the given product ids.
 */
public class RestoreInAppTask extends AsyncTask<Void, Void, Object> {

  public final RestoreController restorer;

  public final ArrayList<String> productIds;

  public RestoreInAppTask(RestoreController restorer, ArrayList<String> productIds) {
    this.restorer = restorer;
    this.productIds = productIds;
  }

  @Override
  public Object doInBackground(Void... params) {

    final ScanEngine parser = new ScanEngine(restorer.context);
    // ScanIdsCallback gets the same engine, plus the ids that bound the scan.
    final Pair<ScanEngine.ScanSummary, ArrayList<ScanEngine.PurchaseResult>> purchase = parser.scan(new ScanIdsCallback(parser, productIds));

    return new ScanEngine.ScanResult(purchase.first, purchase.second);
  }

  @Override
  public void onPostExecute(Object result) {
    super.onPostExecute(result);
    // Any other result reaches no callback at all.
    if (!(result instanceof ScanEngine.ScanResult)) {
      return;
    }
    ScanEngine.ScanResult scanResult = (ScanEngine.ScanResult) result;
    if (scanResult.error != null) {
      // The message string is chosen by AppMode and formatted with the catalog's support text.
      restorer.onResult(new Pair<RestoreResult, Object>(RestoreResult.ERROR,
          restorer.context.getString(AppMode.Holder.INSTANCE.pick(R.string.restore_purchasing_in_app_error, R.string.restore_purchasing_in_app_error_standalone),
              Catalog.getInstance().getSupportText())));
      return;
    }
    HashMap<String, Object> data = new HashMap<String, Object>();
    data.put("in_app", scanResult);
    restorer.onResult(new Pair<RestoreResult, Object>(RestoreResult.SUCCESS, data));
  }
}
