/*
 * Account manager where a product counts as owned while its key is present in the buy-state
 * preferences. markInProgress sets the inProgress flag under the lock when a login dialog is
 * created or a background refresh starts. finishLogin clears the flag once a result handler
 * receives the LoginTask outcome, and refreshAccount does nothing while the flag is set. Removing
 * a product also drops the stored credentials, so later silent refreshes have nothing to log in
 * with.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;

import app.catalog.LicenseNotifier;
import app.account.AccountManagerBase;
import app.login.ui.LoginDialog;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.util.AppUtils;
import app.analytics.AnalyticsEvent;
import app.analytics.Environment2;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LoginController extends AccountManagerBase {

    public final AtomicBoolean inProgress = new AtomicBoolean(false);
    public final Lock lock = new ReentrantLock();

    public LoginDialog dialog = null;

    /**
     * Marks the account checked and clears the flag under the same lock that markInProgress uses,
     * so both changes happen together.
     */
    public static void finishLogin(LoginController controller) {
        controller.lock.lock();
        try {
            controller.markAccountChecked();
            controller.inProgress.set(false);
        } finally {
            controller.lock.unlock();
        }
    }

    @Override
    public Dialog createDefaultDialog(ActionBarActivity activity) {
        markInProgress();
        dialog = new LoginDialog(activity, new LoginResultHandler(this, activity));
        return dialog;
    }

    @Override
    public boolean isLoggedIn(Context context) {
        // Looks only at the first catalog product's key, so the catalog must hold at least one
        // product.
        return AccountManagerBase.buyStatePrefs.contains(productKey(Catalog.getInstance().getProducts().get(0)));
    }

    @Override
    public boolean isAccountRequired() {
        return false;
    }

    @Override
    public void refreshAccount(Context ctx, boolean forceRefresh) {
        // Starts a silent check only when none is running, the license notifier is idle, the
        // device is online, and either the caller forces it or a check is due.
        if (!inProgress.get() && !LicenseNotifier.getInstance().isRunning() && AppUtils.isNetworkConnected(ctx) && (forceRefresh || isAccountCheckDue())) {
            // The flag is set before the task is queued, so a second call right after this one
            // does nothing.
            markInProgress();
            Utils.executeParallel(new LoginTask(new LicenseSyncHandler(this)), new Void[0]);
        }
    }

    @Override
    public void onProductAdded(Product2 product) {
        LaunchApplication.instance.getAnalytics().logEvent("ACCOUNT_ACTION", "EXPIRED_" + product.getSummaryWithSeparator("_", false).replace(" ", "_"));
    }

    @Override
    public void restoreProduct(Product2 product, Object ownerObj) {
        buyStatePrefs.edit().putString(productKey(product), product.key).apply();
        AnalyticsEvent event = new AnalyticsEvent(product);
        LaunchApplication.instance.getAnalytics().logPurchase(event, Environment2.MZ);
    }

    public final void markInProgress() {
        lock.lock();
        try {
            inProgress.set(true);
        } finally {
            lock.unlock();
        }
    }

    public static LoginDialog getDialog(LoginController controller) {
        return controller.dialog;
    }

    @Override
    public Map<Product2, Object> loadOwnedProducts(Context context) {
        List<Product2> owned = getOwnedProducts();
        Map<Product2, Object> result = new HashMap<>();
        if (!owned.isEmpty()) {
            for (Product2 p : owned) {
                result.put(p, null);
            }
        }
        return result;
    }

    @Override
    public void onProductRemoved(Product2 product) {
        // Clearing the saved login and password makes the no-argument LoginTask read nulls, so it
        // returns null without contacting the service.
        buyStatePrefs.edit().remove(productKey(product))
                .remove("user_login").remove("user_password")
                .apply();
    }

}
