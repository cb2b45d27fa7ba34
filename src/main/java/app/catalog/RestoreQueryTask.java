/*
 * In the background, gathers every source a full restore draws on into one map: the in-app scan
 * under "in_app", products from account entitlements under "migration", and owned products under
 * "ivs-serial" when logged in. On the main thread, an in-app error ends the restore with ERROR.
 * Otherwise both results go to a DRM scanner that checks installed packages, with a
 * ScanResultHandler holding this task and the data.
 */
package app.catalog;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import app.account.AccountManagerBase;
import app.billing.ScanAllCallback;
import app.billing.ScanEngine;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.catalog2.ProductUtils;
import app.dictionary.ui2.BrandSpecs;
import app.migration.Entry;
import app.migration.Parser;

import com.oup.elt.peu4e.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Collects in-app purchases, products from account data and IVS serials for the restore.
 */
public class RestoreQueryTask extends AsyncTask<Void, Void, Object> {

  public final RestoreController restorer;

  public RestoreQueryTask(RestoreController restorer) {
    this.restorer = restorer;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Object doInBackground(Void... params) {
    HashMap<String, Object> data = new HashMap<String, Object>();

    // Scan in-app purchases
    ScanEngine parser = new ScanEngine(restorer.context);
    // ScanAllCallback scans without the id filter that RestoreInAppTask applies.
    Pair<ScanEngine.ScanSummary, ArrayList<ScanEngine.PurchaseResult>> purchase = parser.scan(new ScanAllCallback(parser));
    data.put("in_app", new ScanEngine.ScanResult(purchase.first, purchase.second));

    // Scan Accounts
    HashSet<Product2> consolidatedMigrationProducts = new HashSet<>();
    for (int i = 0; i < restorer.accounts.length; i++) {
      Collection<Entry> entitlements;
      // An account whose name fails to parse is skipped, and the remaining accounts are still
      // scanned.
      try {
        entitlements = new Parser().parse(restorer.accounts[i].name).entries;
      } catch (Exception ignored) {
        continue;
      }
      final Catalog catalog = Catalog.getInstance();
      for (Entry entry : entitlements) {
        // The entry id is looked up as text, so id 1234 becomes "1234". Only when that finds
        // nothing is the entry key tried as an EAN.
        Product2 product = catalog.findProductById(String.valueOf(entry.id));
        if (product == null) {
          String ean = entry.key;
          if (!TextUtils.isEmpty(ean)) {
            List<Product2> products = catalog.getProducts();
            // Lazily builds the shared lookup of products by their key
            if (Catalog.productsByKey == null) {
              Catalog.productsByKey = new HashMap<>(products.size());
              for (Product2 candidate : products) {
                String candidateEan = ProductUtils.getEan(candidate);
                if (TextUtils.isEmpty(candidateEan)) {
                  continue;
                }
                Catalog.productsByKey.put(candidateEan, candidate);
              }
            }
            product = Catalog.productsByKey.get(ean);
          }
        }
        if (product != null) {
          consolidatedMigrationProducts.add(product);
        }
      }
    }
    data.put("migration", consolidatedMigrationProducts);

    // Scan IVS products
    if (AccountManagerBase.instance.isLoggedIn(restorer.context)) {
      data.put("ivs-serial", AccountManagerBase.instance.loadOwnedProducts(restorer.context));
    }

    return data;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onPostExecute(Object dataResult) {
    super.onPostExecute(dataResult);
    // Either failure branch first dismisses the progress dialog, if one is shown, then reports
    // ERROR with the support message.
    if (dataResult instanceof Exception) {
      if (restorer.progressDialog != null) {
        restorer.progressDialog.dismiss();
      }
      restorer.onResult(new Pair<RestoreResult, Object>(RestoreResult.ERROR,
          restorer.context.getString(AppMode.Holder.INSTANCE.pick(R.string.restore_purchasing_in_app_error, R.string.restore_purchasing_in_app_error_standalone),
              Catalog.getInstance().getSupportText())));
      return;
    }
    HashMap<String, Object> data = (HashMap<String, Object>) dataResult;
    ScanEngine.ScanResult result = (ScanEngine.ScanResult) data.get("in_app");
    if (result.error != null) {
      if (restorer.progressDialog != null) {
        restorer.progressDialog.dismiss();
      }
      restorer.onResult(new Pair<RestoreResult, Object>(RestoreResult.ERROR,
          restorer.context.getString(AppMode.Holder.INSTANCE.pick(R.string.restore_purchasing_in_app_error, R.string.restore_purchasing_in_app_error_standalone),
              Catalog.getInstance().getSupportText())));
      return;
    }

    // The scanner is stored on the controller, and the progress dialog is not dismissed on this
    // path.
    restorer.scanner = BrandSpecs.getInstance().createDrmScanner(restorer.context, new ScanResultHandler(this, data));
    restorer.scanner.scanInstalledPackages(result, (HashSet<Product2>) data.get("migration"));
  }
}
