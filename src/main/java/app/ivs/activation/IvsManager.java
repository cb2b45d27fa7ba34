/*
 * Keeps device licences in step with an IVS account: it reads saved credentials, fetches the
 * account's serial codes, maps each catalog product to its best active serial and stores
 * owned-product data under per-product preference keys. Outgoing requests (registering an in-app
 * purchase, deleting a pending device) are first written to the "IVS" preferences. A
 * SerialRequestTask subclass then sends each one: it waits 5 seconds, retries while online and
 * defers until connectivity returns when offline, and a successful send removes the stored entry.
 * Account refreshes run as at most one ActivationCheck at a time, held in activeCheck and
 * abandoned on resume.
 */
package app.ivs.activation;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.account.AccountManagerBase;
import app.analytics.AnalyticsEvent;
import app.analytics.Environment2;
import app.billing.ScanEngine;
import app.catalog.LicenseNotifier;
import app.catalog.ProductFilter;
import app.catalog.ProductFlags;
import app.catalog2.Catalog;
import app.catalog2.IvsIdKey;
import app.catalog2.Product2;
import app.ivs.session.login.LogoutDialog;
import app.purchase.dialog.UnavailableProductsDialog;
import app.util.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import app.serials.ApiClient;
import app.serials.DeviceDeleteRequest;
import app.serials.SerialsRequest;
import ivs.model.ActivationResponse;
import ivs.model.Credentials;
import ivs.model.CustomerSerialCode;
import ivs.model.Platform;
import ivs.model.Purchase;
import ivs.network.ErrorCode;
import ivs.network.ServiceException;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IvsManager extends AccountManagerBase {

    /**
     * The refresh now running, or null; refreshAccount starts none while this is set, onResume
     * abandons it, and clearActiveCheck resets it only if it is still the same instance.
     */
    public ActivationCheck activeCheck;

    @Override
    public boolean isLoggedIn(final Context context) {
        final IvsConfig config = new IvsConfig(context);
        final Credentials credentials = Credentials.loadFromPrefs(config);
        return !credentials.isEmpty();
    }

    @Override
    public CharSequence getPriceText(Long endDate) {
        // Formats the end date as day.month.year in UTC and substitutes it for %date% in the
        // localized template, so an endDate of 0 gives 01.01.1970 whatever the device time zone.
        final SimpleDateFormat activeDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        activeDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return LaunchApplication.instance.getResources().getString(R.string.ivs_prod_available_until).replaceAll("%date%", activeDateFormat.format(new Date(endDate)));
    }

    @Override
    public void initApp(Application application) {
        // A device delete left pending by an earlier run is resolved at startup: if the pending
        // user is the account now logged in, the entry is dropped instead of sent; otherwise
        // credentials are rebuilt and the delete is scheduled again.
        final SharedPreferences prefs = application.getSharedPreferences("IVS", Context.MODE_PRIVATE);
        if (prefs.contains("PENDING_DELETE_REQUEST_USER_KEY") &&
                prefs.contains("PENDING_DELETE_REQUEST_PASS_KEY")) {
            final IvsConfig config = new IvsConfig(application);
            final String userName = prefs.getString("PENDING_DELETE_REQUEST_USER_KEY", null);
            final Credentials credentials = Credentials.loadFromPrefs(config);
            if (TextUtils.equals(credentials.login, userName)) {
                application.getSharedPreferences("IVS", Context.MODE_PRIVATE).edit()
                        .remove("PENDING_DELETE_REQUEST_USER_KEY")
                        .remove("PENDING_DELETE_REQUEST_PASS_KEY")
                        .remove("PENDING_DELETE_REQUEST_FB_TOKEN_KEY")
                        .apply();
            } else {
                try {
                    Credentials pendingCredentials;
                    if (prefs.contains("PENDING_DELETE_REQUEST_PASS_KEY")) {
                        final String password = prefs.getString("PENDING_DELETE_REQUEST_PASS_KEY", null);
                        pendingCredentials = Credentials.create(config, userName, password);
                    } else {
                        final String fbToken = prefs.getString("PENDING_DELETE_REQUEST_FB_TOKEN_KEY", null);
                        pendingCredentials = new Credentials(userName, null, fbToken);
                    }
                    // A ServiceException from building the credentials is only printed, so the
                    // pending keys stay for the next start.
                    scheduleDelete(application, config, pendingCredentials);
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs on every start, whether or not a delete was pending, passing purchases stored for
        // the current login through registerPurchase.
        registerPendingPurchases(application);
    }

    @Override
    public void refreshAccount(Context context, boolean force) {
        // Nothing to refresh when the catalog has no account and no credentials are saved.
        if (!Catalog.getInstance().hasAccount()) {
            if (Credentials.loadFromPrefs(new IvsConfig(context)).isEmpty()) {
                return;
            }
        }

        final boolean checkActive = this.activeCheck != null;
        final boolean notificationActive = LicenseNotifier.getInstance().isRunning();
        // A forced refresh obeys these checks too: nothing starts while a check or the licence
        // notifier is running, or while offline.
        if (checkActive || notificationActive || !AppUtils.isNetworkConnected(context)) {
            return;
        }
        // Without force, a check starts only when isAccountCheckDue says so; fetchSerials resets
        // that through markAccountChecked after a successful fetch.
        if (force || isAccountCheckDue()) {

            if (activeCheck != null) {
                activeCheck.cancelled = true;
                if (activeCheck.task.getStatus() != AsyncTask.Status.FINISHED) {
                    activeCheck.task.cancel(true);
                }
                activeCheck = null;
            }

            activeCheck = new ActivationCheck(context);
            activeCheck.start();
        }
    }

    @Override
    public void onAppStart(Application application) {
        for (Pair product : ProductFilter.getPurchasedProducts()) {
            initProduct(application, (Product2) product.first, (ScanEngine.PurchaseResult) product.second);
        }
    }

    @Override
    public void onResume() {
        // Resuming abandons any running check: it sets the check's cancelled flag, interrupts its
        // task if unfinished and clears the field so refreshAccount may start a new one.
        if (activeCheck == null) return;

        activeCheck.cancelled = true;
        if (activeCheck.task.getStatus() != AsyncTask.Status.FINISHED) {
            activeCheck.task.cancel(true);
        }
        activeCheck = null;
    }

    @Override
    public void onProductAdded(final Product2 product) {
        // Marks the product with the IVS expiry-code flag and logs an ACCOUNT_ACTION event named
        // from its summary with spaces turned to underscores, e.g. a summary "A B" gives
        // EXPIRED_A_B.
        final ProductFlags flags = new ProductFlags();
        flags.addFlag(product, ProductFlags.ProductFlag.EXP_CODE_IVS);
        String name = product.getSummaryWithSeparator("_", false);
        final String notificationName = "EXPIRED_" + name.replace(" ", "_");
        LaunchApplication.instance.getAnalytics().logEvent("ACCOUNT_ACTION", notificationName);
    }

    @Override
    public void onProductRemoved(Product2 product) {
        // Removes every key restoreProduct may write for this product, including the optional date
        // keys.
        AccountManagerBase.buyStatePrefs.edit()
                .remove(productKey(product))
                .remove(productKey(product) + "_IvsSerialId")
                .remove(productKey(product) + "_ActivationDate")
                .remove(productKey(product) + "_StartDate")
                .remove(productKey(product) + "_EndDate")
                .apply();
    }

    @Override
    public Map<Product2, Object> loadOwnedProducts(Context context) {
        return fetchSerials(context, false);
    }

    @Override
    public void restoreProduct(Product2 product, Object object) {
        // The value must be a CustomerSerialCode, as getActiveSerials puts in the map that
        // loadOwnedProducts returns; any other type fails the cast.
        final CustomerSerialCode serial = (CustomerSerialCode) object;

        final SharedPreferences.Editor editor = buyStatePrefs.edit();
        editor.putString(productKey(product), product.key)
                .putString(productKey(product) + "_IvsSerialId", serial.serialCode);
        // Dates are written only when the serial has them, so a serial without an end date writes
        // no _EndDate key.
        if (serial.activationDate != null) {
            editor.putLong(productKey(product) + "_ActivationDate", serial.activationDate);
        }
        if (serial.startDate != null) {
            editor.putLong(productKey(product) + "_StartDate", serial.startDate);
        }
        if (serial.endDate != null) {
            editor.putLong(productKey(product) + "_EndDate", serial.endDate);
        }
        editor.apply();

        // Each restore is also reported as an IVS purchase carrying the serial code.
        final AnalyticsEvent event = new AnalyticsEvent(product);
        event.code = serial.serialCode;
        LaunchApplication.instance.getAnalytics().logPurchase(event, Environment2.IVS);
    }

    @Override
    public Dialog createInfoDialog(ActionBarActivity activity) {
        return new LogoutDialog(activity);
    }

    @Override
    public Dialog createListDialog(ActionBarActivity activity, List<Product2> products) {
        return new UnavailableProductsDialog(activity, products);
    }

    public static void registerPendingPurchases(Application application) {
        final IvsConfig config = new IvsConfig(application);
        final Credentials credentials = Credentials.loadFromPrefs(config);
        // Pending purchases are stored per login, so only those for the account now saved are
        // handed to registerPurchase, each under the application lock that initProduct also takes.
        final Set<Purchase> purchases = loadPendingRequests(application, credentials.login);

        for (Purchase purchase : purchases) {
            synchronized (application) {
                registerPurchase(application, purchase);
            }
        }
    }

    public static void whenOnline(Application application, IvsConfig config, Credentials credentials) {
        // Registers a receiver for connectivity broadcasts holding an ApplicationStartTask for
        // these credentials; scheduleDelete and failed requests use it when the network is down.
        final Runnable runnable = new ApplicationStartTask(application, config, credentials);
        final ConnectionReceiver receiver = new ConnectionReceiver(application, runnable);
        application.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public static void runWhenOnline(Application application, Runnable task) {
        // Like whenOnline, but for any runnable; registerPurchase uses it to defer a purchase
        // while offline.
        final ConnectionReceiver receiver = new ConnectionReceiver(application, task);
        application.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public static Set<Purchase> loadPendingRequests(final Application application, final String user) {
        final SharedPreferences prefs = application.getSharedPreferences("IVS", Context.MODE_PRIVATE);
        // One preference entry per user holds a JSON array of purchases; a null user yields a key
        // ending in null.
        final String key = "PENDING_REGISTER_IAP_REQUEST_KEY_" + user;
        final String json = prefs.getString(key, null);
        final Set<Purchase> purchases;
        if (json != null) {
            List<Purchase> pending = null;
            final List<Purchase> parsed = new ArrayList<>();
            // If any element fails to parse, the whole stored list is discarded and an empty set
            // is returned, not the elements read so far.
            try {
                final JSONArray array = new JSONArray(json);

                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);
                    parsed.add(Purchase.fromJson(object));
                }
                pending = parsed;
            } catch (JSONException e) {
                // IGNORE
            }

            // The HashSet collapses purchases that are equal under Purchase.equals, so duplicates
            // in the stored JSON appear once.
            purchases = pending != null ? new HashSet<>(pending) : new HashSet<Purchase>();
        } else {
            purchases = new HashSet<>();
        }
        return purchases;
    }

    public static void registerPurchase(Application application, Purchase purchase) {

        final IvsConfig config = new IvsConfig(application);
        final Credentials credentials = Credentials.loadFromPrefs(config);
        // Without saved credentials the purchase is neither stored nor sent.
        if (credentials.isEmpty()) return;
        final Set<Purchase> purchases = loadPendingRequests(application, credentials.login);
        // A purchase equal to one already pending is not stored or sent a second time.
        if (purchases.contains(purchase)) {
            Log.w("shdd", "IVS register purchase. Request duplicate: " + purchase.productId + " " + purchase.state);
            return;
        }
        purchases.add(purchase);

        // The full set is written before sending, so the request persists until
        // RegisterPurchaseTask.onFinished removes it.
        application.getSharedPreferences("IVS", Context.MODE_PRIVATE).edit()
                .putString("PENDING_REGISTER_IAP_REQUEST_KEY_" + credentials.login, Purchase.toJsonArray(purchases))
                .apply();

        // Online, attempt 0 goes to the serial executor; offline, sending is deferred to a
        // connectivity receiver.
        if (AppUtils.isNetworkAvailable())
            Utils.executeSerial(new RegisterPurchaseTask(application, config, credentials, purchase, 0), new Void[0]);
        else
            runWhenOnline(application, new ApplicationStartRunnable(application, purchase));
    }

    public static void scheduleDelete(Application application, IvsConfig config, Credentials credentials) {

        // The delete is persisted first; DeletePendingTask.onFinished clears these keys on
        // success, and initApp finds them again if the app restarts before then.
        application.getSharedPreferences("IVS", Context.MODE_PRIVATE).edit()
                .putString("PENDING_DELETE_REQUEST_USER_KEY", credentials.login)
                .putString("PENDING_DELETE_REQUEST_PASS_KEY", credentials.passwordHash)
                .putString("PENDING_DELETE_REQUEST_FB_TOKEN_KEY", credentials.fbToken)
                .apply();

        // Attempt 0 runs now if the network is up; otherwise whenOnline waits for connectivity.
        if (AppUtils.isNetworkAvailable())
            Utils.executeSerial(new DeletePendingTask(application, config, credentials, 0), new Void[0]);
        else
            whenOnline(application, config, credentials);
    }

    @Override
    public void initProduct(Application application, Product2 product, ScanEngine.PurchaseResult result) {
        // Only catalogs with an account, and only products carrying an IVS id, register purchases.
        if (!Catalog.getInstance().hasAccount()) return;
        final String ivsId = IvsIdKey.getIvsId(product);
        if (ivsId != null) {
            try {
                synchronized (application) {
                    // Purchase time, state and IVS id are parsed as numbers; a malformed value
                    // throws NumberFormatException, which the RuntimeException catch prints,
                    // skipping this product.
                    final long purchaseTime = Long.parseLong(result.purchaseTime);
                    final int purchaseState = Integer.parseInt(result.purchaseState);
                    final int serial = Integer.parseInt(IvsIdKey.getIvsId(product));
                    registerPurchase(application, new Purchase(result.orderId, product.key, result.purchaseToken, result.signature, purchaseTime, purchaseState, serial));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * One account refresh: the task that runs it and a cancelled flag that refreshAccount and
     * onResume set when they abandon it.
     */
    class ActivationCheck {
        public final IvsManager owner = IvsManager.this;
        public final Context context;
        public AsyncTask<Void, Void, Map<Product2, Object>> task;
        public boolean cancelled;

        public ActivationCheck(final Context context) {
            this.context = context;
        }

        public void start() {
            task = new SyncAccountsTask(this);
            // Uses the parallel executor, unlike the register and delete tasks, which go through
            // executeSerial.
            Utils.executeParallel(task, new Void[0]);
        }
    }

    /**
     * Returns null on any failure and a map, possibly empty, on success, so callers can tell a
     * failed fetch from an account with no serials. Empty credentials short-circuit to a
     * PRE_SEND_INVALID_USER_DATA response without calling the server.
     */
    public final Map<Product2, Object> fetchSerials(final Context context, final boolean activationRequest) {
        final ApiClient client = new ApiClient(new IvsConfig(context));
        final Credentials credentials = Credentials.loadFromPrefs(client.config);

        ActivationResponse response;
        if (credentials.isEmpty()) {
            response = new ActivationResponse(ErrorCode.PRE_SEND_INVALID_USER_DATA, null, null, null, null, null);
        } else {
            response = client.fetchSerials(credentials);
        }
        final ErrorCode code = response.code;
        if (code == ErrorCode.OK) {
            markAccountChecked();
            List<CustomerSerialCode> serialCodes = response.serialCodes;
            boolean empty = serialCodes == null || serialCodes.isEmpty();
            // Only serials for the Android platform or for any platform are mapped to products.
            return empty ?
                    Collections.<Product2, Object> emptyMap() :
                    getActiveSerials(ApiClient.filterBy(response.serialCodes, Platform.PlatformType.ANDROID, Platform.PlatformType.ANY));
        } else {
            // An activation request rejected with any of the three 401 codes posts StartupTask to
            // the given context's main looper.
            if (activationRequest &&
                (code == ErrorCode.HTTP_CODE_401_UNAUTHORIZED ||
                    code == ErrorCode.HTTP_CODE_401_UNAUTHORIZED_LOGIN ||
                    code == ErrorCode.HTTP_CODE_401_UNAUTHORIZED_PASSWORD)) {
                final Handler main = new Handler(context.getMainLooper());
                main.post(new StartupTask(this, context));
            }
            return null;
        }
    }

    /**
     * For each catalog product, collects serials that list the product's IVS id and are unexpired
     * (no end date, or an end date after now), then keeps the one with the latest end date;
     * products with no such serial are left out. Example: matching serials, one ending tomorrow
     * and one with no end date, yield the one with no end date.
     */
    public static HashMap<Product2, Object> getActiveSerials(List<CustomerSerialCode> accountSerials) {
        HashMap<Product2, Object> activatedProductsMap = new HashMap<Product2, Object>();
        List<Product2> products = Catalog.getInstance().getProducts();
        for (Product2 product : products) {
            final String productId = IvsIdKey.getIvsId(product);
            final List<CustomerSerialCode> suitableSerials = new ArrayList<CustomerSerialCode>();
            for (CustomerSerialCode serialFetched : accountSerials) {
                for (ivs.model.SerialProduct customerProduct : serialFetched.products) {
                    // Ids are compared as strings; a product without an IVS id never matches,
                    // because equals(null) is false.
                    if (customerProduct.productId.toString().equals(productId)) {
                        final boolean active = serialFetched.endDate == null || serialFetched.endDate > Calendar.getInstance().getTimeInMillis();
                        if (active) {
                            suitableSerials.add(serialFetched);
                        }
                    }
                }
            }
            final CustomerSerialCode actualSerial;
            if (suitableSerials.isEmpty()) {
                actualSerial = null;
            } else if (suitableSerials.size() > 1) {
                Collections.sort(suitableSerials, new PurchaseDateComparator());
                actualSerial = suitableSerials.get(0);
            } else {
                actualSerial = suitableSerials.get(0);
            }
            if (actualSerial != null) {
                activatedProductsMap.put(product, actualSerial);
            }
        }
        return activatedProductsMap;
    }

    public static boolean syncSerials(IvsManager ivsManager, Map map, List activeList, LinkedList expiredList) {
        // Delegates to refreshAll, always passing false as its third argument.
        return ivsManager.refreshAll(map, activeList, false, expiredList);
    }

    public static Map fetchFor(IvsManager ivsManager, Context context, boolean activationRequest) {
        return ivsManager.fetchSerials(context, activationRequest);
    }

    public static void clearActiveCheck(IvsManager ivsManager, ActivationCheck check) {
        // Clears only if the given check is still current, so an older check that finishes late
        // cannot discard a newer one started by refreshAccount.
        if (ivsManager.activeCheck == check) {
            ivsManager.activeCheck = null;
        }
    }

    // Latest end date first; serials without an end date count as never ending.
    private static class PurchaseDateComparator implements Comparator<CustomerSerialCode> {
        /**
         * Example: left ending at 100 and right with no end date give Long.compare(MAX_VALUE, 100)
         * > 0, so left sorts after right and index 0 holds the longest-lasting serial.
         */
        @Override
        public int compare(final CustomerSerialCode left, final CustomerSerialCode right) {
            final Long leftDate = left.endDate != null ? left.endDate : Long.MAX_VALUE;
            final Long rightDate = right.endDate != null ? right.endDate : Long.MAX_VALUE;
            return Long.compare(rightDate, leftDate);
        }
    }

    /**
     * A background request that survives failures: subclasses supply the call (activate), the
     * cleanup on success (onFinished) and a copy for the next attempt (retryWith).
     */
    private static abstract class SerialRequestTask extends AsyncTask<Void, Void, ErrorCode> {

        public final Credentials request;
        /**
         * Only a weak reference to the application is held; onPostExecute does nothing once it has
         * been collected.
         */
        public final WeakReference<Application> appRef;
        public final IvsConfig credentials;
        /**
         * Zero for the first send; each retry adds one, and no retry is chained once it reaches
         * 10.
         */
        public final int attempt;

        public SerialRequestTask(final Application app, final IvsConfig credentials, final Credentials request, int attempt) {
            this.appRef = new WeakReference<Application>(app);
            this.credentials = credentials;
            this.request = request;
            this.attempt = attempt;
        }

        @Override
        public ErrorCode doInBackground(Void[] params) {
            try {
                // Every attempt, including the first, waits 5 seconds; an interrupt during the
                // wait ends the attempt with a null result.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                return null;
            }
            return activate(credentials, request);
        }

        @Override
        public void onPostExecute(ErrorCode result) {
            final Application application = appRef.get();
            if (isCancelled() || application == null) return;
            // the first two codes mean the request went through
            final int ordinal = result.ordinal();
            // On failure, offline hands the same config and credentials to whenOnline, while
            // online retries up to attempt 10, so one chain sends at most 11 times (attempts 0 to
            // 10). After the last failure nothing more is sent, but the persisted entry is not
            // removed.
            if (ordinal != 0 && ordinal != 1) {
                if (!AppUtils.isNetworkAvailable()) {
                    whenOnline(application, credentials, request);
                } else if (attempt < 10) {
                    Utils.executeSerial(retryWith(application, credentials, request, attempt + 1), new Void[0]);
                }
            } else {
                onFinished(application, request);
            }
        }

        public abstract SerialRequestTask retryWith(Application app, IvsConfig config, Credentials request, int attempt);

        public abstract ErrorCode activate(IvsConfig config, Credentials request);

        public abstract void onFinished(Application app, Credentials request);
    }

    private static class RegisterPurchaseTask extends SerialRequestTask {

        /**
         * The purchase this task sends and, on success, removes from the user's pending set.
         */
        public final Purchase purchase;

        @Override
        public ErrorCode activate(IvsConfig config, Credentials request) {
            final ApiClient client = new ApiClient(config);
            // Empty credentials give PRE_SEND_INVALID_USER_DATA without contacting the server;
            // onPostExecute judges it by its ordinal like any other code.
            if (!request.isEmpty()) {
                return client.send(request, new SerialsRequest(client, purchase));
            } else {
                return ErrorCode.PRE_SEND_INVALID_USER_DATA;
            }
        }

        @Override
        public void onFinished(Application app, Credentials request) {
            final SharedPreferences prefs = app.getSharedPreferences("IVS", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();

            // Reloads the stored set instead of using a cached copy, so purchases added since this
            // task started are kept; the key is removed once nothing is left.
            final Set<Purchase> purchases = loadPendingRequests(app, request.login);
            purchases.remove(purchase);

            if (purchases.isEmpty()) {
                editor.remove("PENDING_REGISTER_IAP_REQUEST_KEY_" + request.login);
            } else {
                editor.putString("PENDING_REGISTER_IAP_REQUEST_KEY_" + request.login, Purchase.toJsonArray(purchases));
            }
            editor.apply();
        }

        public RegisterPurchaseTask(Application app, IvsConfig credentials, Credentials request, Purchase purchase, int attempt) {
            super(app, credentials, request, attempt);
            this.purchase = purchase;
        }

        @Override
        public SerialRequestTask retryWith(Application app, IvsConfig config, Credentials request, int attempt) {
            return new RegisterPurchaseTask(app, config, request, purchase, attempt);
        }
    }

    private static class DeletePendingTask extends SerialRequestTask {

        @Override
        public ErrorCode activate(IvsConfig config, Credentials request) {
            final ApiClient client = new ApiClient(config);
            if (!request.isEmpty()) {
                // Sends the device delete with the credentials stored for the pending delete, not
                // those of whoever is now logged in.
                return client.send(request, new DeviceDeleteRequest(client));
            } else {
                return ErrorCode.PRE_SEND_INVALID_USER_DATA;
            }
        }

        @Override
        public void onFinished(Application app, Credentials request) {
            // Success clears all three pending delete keys, so initApp will not schedule the
            // delete again.
            app.getSharedPreferences("IVS", Context.MODE_PRIVATE).edit()
                    .remove("PENDING_DELETE_REQUEST_USER_KEY")
                    .remove("PENDING_DELETE_REQUEST_PASS_KEY")
                    .remove("PENDING_DELETE_REQUEST_FB_TOKEN_KEY")
                    .apply();
        }

        public DeletePendingTask(Application app, IvsConfig credentials, Credentials request, int attempt) {
            super(app, credentials, request, attempt);
        }

        @Override
        public SerialRequestTask retryWith(Application app, IvsConfig config, Credentials request, int attempt) {
            return new DeletePendingTask(app, config, request, attempt);
        }
    }
}
