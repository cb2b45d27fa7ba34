/*
 * Coordinates purchase restores. One RestoreTask at a time is held in currentTask, and each new
 * restore cancels the previous one. The task's onResult applies scanned purchases, migrations,
 * standalone apps and serial refreshes to the catalog, then tells the registered RestoreListeners
 * and the optional RestoreCallback. DrmScanner checks installed standalone packages one by one
 * over a license service and reports through ScanResultHandler. cancelTask flags the task and
 * scanner so late results are ignored, and consumePurchases removes purchases and reports them to
 * listeners as refunded.
 */
package app.catalog;

import android.accounts.Account;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsTracker;
import app.billing.ScanEngine;
import app.catalog2.Catalog;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.account.AccountManagerBase;
import app.dialog.DialogTag;
import app.drm2.LicenseResponse;
import app.drm2.LicenseServiceConnection;
import app.rules.Rule;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.vending.PurchaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class LicenseNotifier {
    /**
     * Created on the first getInstance call and returned by later calls.
     */
    public static LicenseNotifier instance;
    /**
     * Receivers of notifyListeners; being a HashSet, adding the same listener twice keeps one
     * entry, and the notification order is unspecified.
     */
    public final HashSet<RestoreListener> listeners = new HashSet(2);
    /**
     * The restore in progress, or null: isRunning reports it, cancelTask and onResult clear it,
     * and restore or restoreFromList replace it.
     */
    public RestoreTask currentTask;

    /**
     * Base of a single restore run; subclasses supply start, and onResult turns the outcome into
     * catalog updates, notifications and dialogs.
     */
    public abstract static class RestoreTask {
        public ProgressDialog progressDialog;
        /**
         * Set by cancelTask before teardown so that a result arriving afterwards is dropped in
         * onResult.
         */
        public boolean cancelled;
        /**
         * Read by shouldShowUi only when a user-initiated check is requested and the context is an
         * ActionBarActivity.
         */
        public boolean forceRestore;
        public RestoreCallback callback = null;
        public final Account[] accounts;
        public final ContextWrapper context;
        /**
         * Filled from the constructor's userInit argument; restore passes its force flag here.
         */
        public final boolean silent;
        /**
         * Set by onResult even for a cancelled task.
         */
        public boolean completed;

        public RestoreTask(ContextWrapper contextWrapper, boolean userInit, Account[] accounts) {
            this.context = contextWrapper;
            this.silent = userInit;
            this.accounts = accounts;
        }

        public abstract void start();

        public abstract void start(ArrayList<String> licenseKeys);

        /**
         * Default implementation returns false for every activity result.
         */
        public boolean onActivityResult(int i, int i1, Intent intent) {
            return false;
        }

        /**
         * Dialogs in onResult are shown only when this returns false, and any context that is not
         * an ActionBarActivity returns true. Example: for an ActionBarActivity with silent false
         * and forceRestore true, shouldShowUi(true) is true and shouldShowUi(false) is false. The
         * success dialog can then appear, but the empty-result dialog cannot.
         */
        public final boolean shouldShowUi(boolean requireUserInitiated) {
            if (context instanceof ActionBarActivity) {
                return requireUserInitiated ? this.silent || this.forceRestore : this.silent;
            }
            return true;
        }

        /**
         * Completes a run: it detaches from the notifier, marks completion, then unless cancelled
         * branches on the result and finally calls onRestoreFinished. The break statements inside
         * the branches only leave the switch, so onRestoreFinished still runs.
         */
        public final void onResult(Pair<RestoreResult, Object> pair) {
            LicenseNotifier licenseNotifier = LicenseNotifier.getInstance();
            // Only clears the slot if no newer task has replaced this one.
            if (licenseNotifier.currentTask == this) {
                licenseNotifier.currentTask = null;
            }
            completed = true;
            // A cancelled task still detaches and marks itself completed, but it applies nothing
            // and calls no callback.
            if (cancelled) return;

            boolean success = false;
            // Branches on the result's enum position: 0 carries a data map, 1 an error message
            // string, 2 carries nothing, and anything else throws.
            switch (pair.first.ordinal()) {
                case 0:
                    Map data = (Map) pair.second;

                    // The map must hold an "in_app" scan result; the other keys read below are
                    // optional.
                    ScanEngine.ScanResult inApp = (ScanEngine.ScanResult) data.get("in_app");
                    // Any result of this kind sets the migration_launched_first_time preference to
                    // true, whatever it contains.
                    AppUtils.getDefaultPreferences().edit().putBoolean("migration_launched_first_time", true).apply();

                    HashSet updatedProductsHolder = new HashSet();
                    // Purchases whose item id matches no catalog product are skipped. Each matched
                    // one is applied, set up in the account manager and counted as success.
                    for (ScanEngine.PurchaseResult order : inApp.items) {
                        Product2 product = Catalog.getInstance().findProductById(String.valueOf(order.itemId));
                        if (product == null) {
                            continue;
                        }
                        ProductFilter.applyPurchase(product, order);
                        // Status "0" adds the product to the updated set, with a collection
                        // contributing its rule's items instead of itself. Any other status is
                        // logged to analytics as a purchase and not added.
                        if ("0".equals(order.status)) {
                            if (product.isCollection()) {
                                Rule items = Catalog.getInstance().getProductGroups().findRule(product);
                                if (items != null) {
                                    updatedProductsHolder.addAll(items.items);
                                }
                            } else {
                                updatedProductsHolder.add(product);
                            }
                        } else {
                            LaunchApplication.instance.getAnalytics().logPurchase(product, order, AnalyticsTracker.describeSerials(Catalog.hasSerialProduct(), Catalog.hasIvsSerialProduct()));
                        }
                        AccountManagerBase.instance.initProduct(LaunchApplication.instance, product, order);
                        success = true;
                    }

                    // Each migrated product is marked owned with false as the second flag, and
                    // counts as updated and as success.
                    if (data.containsKey("migration")) {
                        Set<Product2> migratedProducts = (Set<Product2>) data.get("migration");
                        for (Product2 product : migratedProducts) {
                            ProductFilter.markOwned(product, false);
                            updatedProductsHolder.add(product);
                            success = true;
                        }
                    }

                    // Only standalone entries mapped to true are marked owned with flag true and
                    // counted; false entries are ignored.
                    if (data.containsKey("standalones")) {
                        Map<Product2, Boolean> standalones = (Map<Product2, Boolean>) data.get("standalones");
                        for (Map.Entry<Product2, Boolean> entry : standalones.entrySet()) {
                            if (!entry.getValue()) {
                                continue;
                            }
                            Product2 product = entry.getKey();
                            ProductFilter.markOwned(product, true);
                            updatedProductsHolder.add(product);
                            success = true;
                        }
                    }

                    LinkedList<Product2> ivsProducts = new LinkedList<>();
                    LinkedList<Product2> ivsRefundProducts = new LinkedList<>();
                    boolean ivsUpdated = false;
                    // refreshAll fills ivsProducts and ivsRefundProducts; its return value alone
                    // decides ivsUpdated, and all refreshed products join the updated set.
                    if (data.containsKey("ivs-serial")) {
                        Map serials = (Map) data.get("ivs-serial");
                        ivsUpdated = AccountManagerBase.instance.refreshAll(serials, ivsProducts, true, ivsRefundProducts);
                        success = ivsUpdated || success;
                        updatedProductsHolder.addAll(ivsProducts);
                    }

                    // The refund list comes from the map or starts empty, then gains each serial
                    // refund not already in it, so a product in both appears once.
                    ArrayList refundedProducts = (ArrayList) data.get("refund");
                    if (refundedProducts == null) {
                        refundedProducts = new ArrayList();
                    }
                    for (Product2 product : ivsRefundProducts) {
                        if (!refundedProducts.contains(product)) {
                            refundedProducts.add(product);
                        }
                    }
                    // Listeners hear about the run only when something was restored or refunded; a
                    // run with neither notifies nobody.
                    if ((refundedProducts.isEmpty() ? false : true) || success) {
                        LicenseNotifier.getInstance().notifyListeners(updatedProductsHolder, refundedProducts);
                    }
                    // Account listeners get the serial changes here only when shouldShowUi(false)
                    // is true; otherwise the empty-result dialog's RestoreResultReceiver can send
                    // them when it is dismissed.
                    if (shouldShowUi(false) && ivsUpdated) {
                        AccountManagerBase.instance.accountListeners.notifyProductsChanged(ivsProducts, ivsRefundProducts);
                    }
                    // Nothing restored: the callback hears onEmpty, and the empty dialog appears
                    // only when shouldShowUi(true) is false. That requires an ActionBarActivity
                    // context, which makes the ActionBarActivity cast below hold.
                    if (updatedProductsHolder.isEmpty()) {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                        if (!shouldShowUi(true)) {
                            ActionBarActivity activity = (ActionBarActivity) context;
                            // The receiver carries the serial lists so it can report them after
                            // dismissal; AppMode.Holder.INSTANCE.pick chooses between two message
                            // resources.
                            RestoreResultReceiver receiver = new RestoreResultReceiver(this, ivsUpdated, ivsProducts, ivsRefundProducts, activity);
                            AppUtils.showRestoreEmptyDialog((FragmentActivity) context, true, null,
                                    context.getString(AppMode.Holder.INSTANCE.pick(R.string.restore_purchasing_empty, R.string.restore_purchasing_empty_standalone)),
                                    context.getString(R.string.restore_more_purchases_instruction),
                                    DialogTag.PURCHASES_EMPTY_BOUGHT_TAG,
                                    receiver);
                            break;
                        }
                    } else {
                        // Something restored: the callback gets the updated set. The success
                        // dialog path runs only when shouldShowUi(false) is false, which again
                        // guarantees an ActionBarActivity context.
                        if (callback != null) {
                            callback.onSuccess(updatedProductsHolder);
                        }
                        if (!shouldShowUi(false)) {
                            ActionBarActivity activity = (ActionBarActivity) context;
                            // Both the dialog and the pending result carry product keys rather
                            // than Product2 objects.
                            ArrayList<CharSequence> productKeys = new ArrayList<>();
                            for (Product2 key : (HashSet<Product2>) updatedProductsHolder) {
                                productKeys.add(key.key);
                            }
                            // A resumed activity shows the purchased-items dialog at once;
                            // otherwise the keys are delivered later as an activity result.
                            if (activity.isActivityResumed()) {
                                AppUtils.showPurchasedItemsDialog(activity, AppMode.Holder.INSTANCE.pick(R.string.restore_purchasing_success, R.string.restore_purchasing_success_single_product), productKeys);
                            } else {
                                // The timestamp in the action keeps each request's intent
                                // distinct, so with flags 0 an earlier matching PendingIntent and
                                // its old extras are not reused.
                                Intent data2 = new Intent(new StringBuilder("PENDING_PURCHASES_").append(System.currentTimeMillis()).toString());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("listProductIds", productKeys);
                                data2.putExtras(bundle);
                                // The activity sees request code 7777 in onActivityResult; a
                                // failing send is ignored and nothing else reports the keys.
                                PendingIntent result = activity.createPendingResult(7777, data2, 0);
                                try {
                                    result.send();
                                } catch (Exception e) {
                                }
                            }
                            break;
                        }
                    }
                    break;
                // Error result: the message string is shown only when shouldShowUi(false) is false
                // and the context is a FragmentActivity.
                case 1:
                    if (!shouldShowUi(false)) {
                        if (context instanceof FragmentActivity) {
                            AppUtils.showErrorMessage((FragmentActivity) context, (String) pair.second);
                        }
                        break;
                    }
                    break;
                // Position 2 changes nothing but still reaches onRestoreFinished.
                case 2:
                    break;
                default:
                    throw new IllegalArgumentException();

            }
            // Runs for every non-cancelled result that does not throw, after any onEmpty or
            // onSuccess call from the first branch.
            if (callback != null) {
                callback.onRestoreFinished();
            }
        }
    }

    /**
     * Stops the current run in place: it flags the task, cancels its unfinished AsyncTask with
     * interruption and closes a visible progress dialog. It then flags the scanner, releases its
     * open license connection and empties the slot. It does nothing when no run is active.
     */
    public void cancelTask() {
        RestoreTask task = this.currentTask;
        if (task == null) {
            return;
        }
        // Flagging first means RestoreTask.onResult drops any result that still arrives during or
        // after teardown.
        task.cancelled = true;
        // restore and restoreFromList store only RestoreController instances, which this cast
        // relies on.
        RestoreController restorer = (RestoreController) task;
        AsyncTask<Void, Void, Object> t = restorer.restoreTask;
        if (t != null && t.getStatus() != AsyncTask.Status.FINISHED) {
            restorer.restoreTask.cancel(true);
        }
        ProgressDialog dialog = restorer.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            restorer.progressDialog.dismiss();
        }
        DrmScanner scanner = restorer.scanner;
        if (scanner != null) {
            // The scanner's own flag makes its onResult ignore a late license response, and the
            // open connection is released.
            scanner.cancelled = true;
            LicenseServiceConnection lsc = scanner.currentCheck;
            if (lsc != null) {
                lsc.release();
            }
        }
        this.currentTask = null;
    }

    /**
     * Replaces any running restore with a new RestoreController: force goes to the task's silent
     * field, b to forceRestore, and callback receives the outcome. The user-action analytics event
     * is logged only when force is false.
     */
    public final void restore(ContextWrapper baseContext, boolean force, Account[] accounts, boolean b, RestoreCallback callback) {
        // Cancelling first keeps a single active restore and stops the old one's result from being
        // applied.
        cancelTask();
        RestoreTask task = new RestoreController(baseContext, force, accounts);
        task.forceRestore = b;
        task.callback = callback;
        // currentTask is set before start, so a result delivered during start still finds this
        // task and clears it.
        this.currentTask = task;
        this.currentTask.start();
        if (!force) {
            LaunchApplication.instance.getAnalytics().logEvent("RESTORE_PURCHASES_USER_ACTION", null);
        }
    }

    /**
     * Creates the notifier on first use and returns the same one afterwards.
     */
    public static LicenseNotifier getInstance() {
        LicenseNotifier t = instance;
        if (t == null) {
            t = new LicenseNotifier();
            instance = t;
        }
        return t;
    }

    /**
     * Starts a restore over the given list with no callback and null accounts, replacing any
     * running one. silent is true, so in an ActionBarActivity onResult shows no dialogs.
     */
    public void restoreFromList(ContextWrapper c1, ArrayList<String> options) {
        cancelTask();
        this.currentTask = new RestoreController(c1, true, null);
        this.currentTask.start(options);
    }

    /**
     * Restores for the given accounts with silent true, forceRestore false and no callback, so no
     * analytics event is logged and onResult shows no dialogs.
     */
    public void restoreAccounts(ContextWrapper c1, Account[] accounts) {
        restore(c1, true, accounts, false, null);
    }

    /**
     * Iterating a copy lets a listener register or unregister itself during onRestored without a
     * ConcurrentModificationException.
     */
    public final void notifyListeners(HashSet<Product2> restored, ArrayList<Product2> refunded) {
        for (RestoreListener listener : new HashSet<>(this.listeners)) {
            listener.onRestored(restored, refunded);
        }
    }

    /**
     * True from restore start until onResult or cancelTask clears the slot.
     */
    public boolean isRunning() {
        return this.currentTask != null;
    }

    /**
     * Releasing only cancels the current run; registered listeners stay.
     */
    public void release() {
        cancelTask();
    }

    /**
     * Consumes the store purchases of the products (a test build's action): the billing activity hands each purchase's
     * token to the store, and they are no longer owned.
     */
    public void consumePurchases(ContextWrapper context, ArrayList<String> productIds) {
        // Each purchase whose product key is listed and that has a token starts its own billing
        // activity, with action 1682 and that single token.
        for (Pair<Product2, ScanEngine.PurchaseResult> purchase : ProductFilter.getPurchasedProducts()) {
            if (productIds.contains(purchase.first.key) && purchase.second.purchaseToken != null) {
                ArrayList<String> token = new ArrayList<>();
                token.add(purchase.second.purchaseToken);
                context.startActivity(new Intent(context, PurchaseActivity.class).putExtra("BILLING_ACTION", 1682)
                        .putStringArrayListExtra("PURCHASE_INFO", token));
            }
        }
        // Local purchase records are removed right after the activities are started, without
        // waiting for them.
        ProductFilter.removePurchases(productIds);
        // Ids with no catalog product are dropped from the report.
        HashSet<Product2> changed = new HashSet<>();
        for (String id : productIds) {
            Product2 product = Catalog.getInstance().findProductById(id);
            if (product != null) {
                changed.add(product);
            }
        }
        // Consumed products are reported in the refunded list, with an empty restored set.
        notifyListeners(new HashSet<Product2>(), new ArrayList<Product2>(changed));
    }

    /**
     * Finds installed standalone packages for catalog products and asks each over a license
     * service whether it is licensed, one connection at a time. The outcome goes to the
     * ScanListener, which must be a ScanResultHandler because of the casts.
     */
    public static class DrmScanner implements LicenseServiceConnection.ResponseCallback {
        public final Context context;
        public boolean cancelled;
        public final ScanListener callback;
        /**
         * Packages still to query; checkNextPackage takes from its head.
         */
        public final LinkedList<String> pendingPackages;
        /**
         * Maps package name to product for packages exposing a service whose name ends with
         * DrmInformerService.
         */
        public final HashMap<String, Product2> productsByPackage;
        /**
         * The connection whose answer is awaited; because only one runs at a time, onResult
         * attributes each response to this connection's package.
         */
        public LicenseServiceConnection currentCheck;
        /**
         * Correctly signed packages that have services but none matching, passed on to the
         * listener.
         */
        public final LinkedList<String> standalonePackages;
        /**
         * Maps each product to its licensed flag, filled as responses arrive.
         */
        public final HashMap<Product2, Boolean> productStates;

        /**
         * Builds a skip set from in-app purchases with status "0" plus the optional extra
         * products. It then inspects each catalog product that has a standalone package name and
         * is not in that set. Packages that are not installed, have a non-matching first
         * signature, or have absent or empty service lists are skipped entirely; the rest land in
         * productsByPackage or standalonePackages. With nothing to query the listener is told at
         * once; otherwise the queries start.
         */
        public void scanInstalledPackages(ScanEngine.ScanResult scanResult, HashSet<Product2> hashSet) {
            HashSet<Product2> standaloneProducts = new HashSet<>();
            for (ScanEngine.PurchaseResult purchaseResult : scanResult.items) {
                Product2 product = Catalog.getInstance().findProductById(String.valueOf(purchaseResult.itemId));
                if (product != null && "0".equals(purchaseResult.status)) {
                    standaloneProducts.add(product);
                }
            }
            if (hashSet != null) {
                standaloneProducts.addAll(hashSet);
            }
            PackageManager pm = this.context.getPackageManager();
            Iterator<Product2> iterator = Catalog.getInstance().getProducts().iterator();
            while (iterator.hasNext()) {
                Product2 product = iterator.next();
                String packageName = FeatureFlag.getStandalonePackageName(product);
                if (packageName != null && !standaloneProducts.contains(product)) {
                    PackageInfo packageInfo;
                    // A package that is not installed throws here and is skipped.
                    try {
                        int flags = PackageManager.GET_SERVICES | PackageManager.GET_SIGNATURES;
                        packageInfo = pm.getPackageInfo(packageName, flags);
                    } catch (Exception e) {
                        continue;
                    }
                    // Only packages signed with the expected certificate are queried over their DRM informer service
                    if (packageInfo.signatures.length != 0 && packageInfo.signatures[0] != null && "3082026f308201d8a003020102020449461c61300d06092a864886f70d0101050500307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d3020170d3038313231353038353931335a180f32303633303931383038353931335a307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100984c7f0af06f9c9b8626ae3b2fb1065183985205901afa67e337d4a69b1a666b4450df1f9ad93b18b37b389c185ed399e2b22f48cd2545395853e9a2892ab8fba65de56e9713d8376180e5955ece5d4910c4f56e391cd2b63117f90042cafb11f48a5cb3f0e27851f62b04279abb9408713d3ef1dc25cc8585e536709fbf78830203010001300d06092a864886f70d0101050500038181007a7f68fb57bbabf77fa66b47ac35c2086cea7942b3fd93956fc0cb4480c230adf236e56126a46221e4ea911f93100c6c4156399728aa3e1367fccb9da2a135859b5e09f8db686e96783762ae4d3faec0e2222b6af763f19a64a68977801a6b1a8bc328bd9c4fc7f308390ccc4e17935656bc2d3b211ccb545079f7f79a0f448a".equals(packageInfo.signatures[0].toCharsString()) && packageInfo.services != null) {
                        if (packageInfo.services.length != 0) {
                            ServiceInfo[] services = packageInfo.services;
                            int i = 0;
                            int i2 = services.length;
                            while (true) {
                                if (i >= i2) {
                                    break;
                                }
                                // The first service ending with DrmInformerService decides, and
                                // the search stops there.
                                if (services[i].name.endsWith("DrmInformerService")) {
                                    productsByPackage.put(packageName, product);
                                    break;
                                }
                                i++;
                            }
                            // A signed package without such a service is remembered as a
                            // standalone package.
                            if (!productsByPackage.containsKey(packageName)) {
                                standalonePackages.add(packageName);
                            }
                        } else {
                            continue;
                        }
                    }
                }
            }
            // With no package to query, the scan finishes synchronously with whatever was
            // collected.
            if (productsByPackage.isEmpty()) {
                ((ScanResultHandler) callback).onScanFinished(productStates, standalonePackages);
                return;
            }
            // Every queried package is queued before the first check, so the first
            // checkNextPackage call always finds an element.
            pendingPackages.addAll(productsByPackage.keySet());
            checkNextPackage();
        }

        /**
         * Opens a license connection for the next queued package with a 30-second timeout, and the
         * response arrives through onResult. The queue must be non-empty, since LinkedList.remove
         * throws otherwise.
         */
        public void checkNextPackage() {
            this.currentCheck = new LicenseServiceConnection(this.context, pendingPackages.remove());
            this.currentCheck.timeoutMillis = 30000L;
            this.currentCheck.bind(this);
        }

        /**
         * Records one package's answer and moves on: a null response counts as unlicensed, and the
         * listener is called once the queue is empty. Example: with two queued packages, the first
         * response starts the second check and the second response finishes the scan. After
         * cancelTask flags the scanner, responses are ignored and no further package is checked.
         */
        @Override
        public void onResult(LicenseResponse licenseResponse) {
            if (cancelled) {
                return;
            }
            this.productStates.put(this.productsByPackage.get(this.currentCheck.packagePrefix), licenseResponse != null && licenseResponse.licensed);
            if (this.pendingPackages.isEmpty()) {
                ((ScanResultHandler) this.callback).onScanFinished(this.productStates, this.standalonePackages);
                return;
            }
            checkNextPackage();
        }

        public DrmScanner(Context contextWrapper2, ScanListener scanListener) {
            this.context = contextWrapper2;
            this.callback = scanListener;
            this.pendingPackages = new LinkedList();
            this.standalonePackages = new LinkedList();
            this.productsByPackage = new HashMap();
            this.productStates = new HashMap();
        }

        /**
         * Marker type with no methods; the scanner casts it to ScanResultHandler in order to
         * report.
         */
        public interface ScanListener {
        }
    }


    /**
     * Optional per-restore callback: onEmpty or onSuccess comes from the first result branch, then
     * onRestoreFinished for every non-cancelled result.
     */
    public interface RestoreCallback {
        void onSuccess(HashSet<Product2> products);

        void onEmpty();

        void onRestoreFinished();
    }

    /**
     * Implements every callback method as a no-op.
     */
    public static class NoopRestoreListener implements RestoreCallback {

        @Override
        public void onSuccess(HashSet<Product2> products) {
        }

        @Override
        public void onEmpty() {
        }

        @Override
        public void onRestoreFinished() {
        }
    }

    /**
     * Notified by notifyListeners with the products restored and those refunded or consumed in one
     * run.
     */
    public interface RestoreListener {
        void onRestored(HashSet<Product2> restored, ArrayList<Product2> refunded);
    }
}
