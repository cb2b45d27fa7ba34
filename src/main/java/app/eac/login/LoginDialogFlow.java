/*
 * Manages the account for this login service on top of AccountManagerBase. It reports login state
 * from the stored credentials, runs background refreshes and builds the login dialog. A refresh
 * starts an AuthenticateTask with the stored credentials and a ProductSyncHandler, while an
 * interactive login goes through LoginDialog with a LoginResultHandler. Both paths set the loading
 * flag first and clear it through finishLoading once the result is handled; refreshAccount starts
 * nothing while the flag is set. restoreProduct records products in buyStatePrefs and
 * onProductRemoved clears them.
 */
package app.eac.login;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import app.catalog.AppUtils;
import app.catalog.ProductFlags;
import app.catalog.LicenseNotifier;
import app.account.AccountManagerBase;
import app.core.common.account.eac.response.AccountEntry;
import app.ui.login.LoginDialog;
import app.ui.login.LogoutDialog;
import app.catalog2.Product2;
import app.analytics.AnalyticsEvent;
import app.analytics.Environment2;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LoginDialogFlow extends AccountManagerBase {

    public LoginDialog loginDialog;
    public AppUtils.MessageProgressDialog progressDialog;
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public final Lock lock = new ReentrantLock();

    /**
     * The listener classes reach the dialogs through these accessors; both fields stay null until
     * createDefaultDialog runs.
     */
    public static AppUtils.MessageProgressDialog getProgressDialog(LoginDialogFlow flow) {
        return flow.progressDialog;
    }

    public static LoginDialog getLoginDialog(LoginDialogFlow flow) {
        return flow.loginDialog;
    }

    @Override
    public boolean isLoggedIn(Context appContext) {
        // Checks only that both credential keys exist, not that they still work; onProductRemoved
        // deletes both keys.
        return buyStatePrefs.contains("user_login") &&
                buyStatePrefs.contains("user_password");
    }

    @Override
    public Map<Product2, Object> loadOwnedProducts(Context appContext) {
        return null;
    }

    @Override
    public void refreshAccount(Context appContext, boolean migration) {
        // All four conditions must hold: no run already loading, LicenseNotifier idle, a network
        // connection, and either a migration or isAccountCheckDue.
        if (!loading.get() && !LicenseNotifier.getInstance().isRunning() &&
                app.util.AppUtils.isNetworkConnected(appContext) && (migration || isAccountCheckDue())) {
            setLoading();
            // The stored-credentials constructor is used, so a refresh signs in again with
            // whatever the last successful login saved.
            Utils.executeParallel(new AuthenticateTask(new ProductSyncHandler(this)), new Void[0]);
        }
    }

    public final void setLoading() {
        lock.lock();
        try {
            loading.set(true);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void restoreProduct(Product2 product, Object obj) {
        // Saves product.key under productKey(product). When obj is an AccountEntry whose expiry
        // parses, it also saves the end date in millis under that key plus "_EndDate"; a null obj
        // stores the key alone.
        SharedPreferences.Editor editor = buyStatePrefs.edit();
        editor.putString(productKey(product), product.key);
        if (obj != null) {
            Calendar endDate = AuthenticateTask.parseExpiry(((AccountEntry) obj).status.token);
            if (endDate != null) {
                editor.putLong(productKey(product) + "_EndDate", endDate.getTimeInMillis());
            }
        }
        editor.apply();
        AnalyticsEvent event = new AnalyticsEvent(product);
        LaunchApplication.instance.getAnalytics().logPurchase(event, Environment2.EAC);
    }

    @Override
    public void onProductAdded(Product2 product) {
        // ProductSyncHandler calls this right after onProductRemoved for products that are no
        // longer active. For example, a summary of "Foo Bar" logs the action "EXPIRED_Foo_Bar".
        new ProductFlags().addFlag(product, ProductFlags.ProductFlag.EXP_CODE_EAC);
        String event = "ACCOUNT_ACTION";
        String action = "EXPIRED_"
                + product.getSummaryWithSeparator("_", false).replace(" ", "_");
        LaunchApplication.instance.getAnalytics().logEvent(event, action);
    }

    @Override
    public void onProductRemoved(Product2 product) {
        // Removing any one product also deletes the stored credentials, so isLoggedIn turns false
        // and later refreshes have nothing saved to send.
        buyStatePrefs.edit()
                .remove(productKey(product))
                .remove(productKey(product) + "_EndDate")
                .remove("user_login")
                .remove("user_password")
                .apply();
    }

    @Override
    public Dialog createInfoDialog(ActionBarActivity activity) {
        return new LogoutDialog(activity);
    }

    @Override
    public Dialog createDefaultDialog(ActionBarActivity activity) {

        // The progress dialog cannot be cancelled. Loading is set here so background refreshes
        // stay off while the login dialog is in use, and LoginResultHandler clears it after a
        // login result.
        progressDialog = new AppUtils.MessageProgressDialog(activity,
                activity.getString(R.string.ivs_loginning));
        progressDialog.setCancelable(false);
        setLoading();
        loginDialog = new LoginDialog(activity, new LoginResultHandler(this, activity));
        return loginDialog;
    }

    @Override
    public CharSequence getPriceText(Long time) {
        String message2 = LaunchApplication.instance.getResources()
                .getString(R.string.ivs_prod_available_until);

        // The date is shown in UTC as day.month.year and replaces each %date% in the resource
        // string.
        final SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return message2.replaceAll("%date%", df.format(new Date(time)));
    }

    /**
     * Records the check through markAccountChecked and clears loading under the same lock that
     * setLoading takes.
     */
    public static void finishLoading(LoginDialogFlow loginFlow) {
        loginFlow.lock.lock();
        try {
            loginFlow.markAccountChecked();
            loginFlow.loading.set(false);
        } finally {
            loginFlow.lock.unlock();
        }

    }

}
