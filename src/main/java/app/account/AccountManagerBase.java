/*
 * Base for the account manager that tracks which catalogue products the user owns, recorded as
 * keys in the buy-state preferences, and reconciles that record with product data fetched from an
 * account. Subclasses supply loading, restoring, adding and removing of products. The base class
 * compares fetched data with owned products, restores each fetched entry, tells account listeners
 * of removals, spaces account checks a day apart and builds the dialogs for results and
 * unavailable products. The single instance is built by BrandSpecs when the class loads.
 */
package app.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import app.billing.ScanEngine;
import app.catalog.PrefStore;
import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.ivs.session.login.LoginDialog;
import app.purchase.dialog.ResultDialog;
import app.purchase.dialog.UnavailableProductDialog;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AccountManagerBase {
    public static final AccountManagerBase instance = BrandSpecs.getInstance().createAccountManager();
    public static final String serialKeyPrefix = ProductFilter.IVS_SERIAL.keyPrefix;

    /**
     * Ownership is read from this store: a product counts as owned while its productKey is
     * present, whatever value is stored under it.
     */
    public static final SharedPreferences buyStatePrefs = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.BuyState, true);

    public final AccountListeners accountListeners = new AccountListeners();

    public abstract Map<Product2, Object> loadOwnedProducts(Context appContext);

    public abstract void refreshAccount(Context appContext, boolean async);

    public abstract void restoreProduct(Product2 product, Object result);

    public abstract void onProductAdded(Product2 product);

    public abstract void onProductRemoved(Product2 product);

    public abstract boolean isLoggedIn(Context appContext);

    /**
     * Owned products missing from the fetched data are removed, re-added and put into {@code lost};
     * fetched products not yet in {@code purchased} are added to it (already owned ones only
     * when {@code includeExisting} is set).
     *
     * @return true if anything changed.
     */
    public boolean refreshAll(final Map<Product2, Object> fetchedData, List<Product2> purchased,
                              boolean includeExisting, LinkedList<Product2> lost) {
        boolean result = false;
        if (fetchedData != null) {
            LinkedList<Product2> existing = instance.getOwnedProducts();

            // Example: owned {A, B}, fetched {B, C}, purchased empty, includeExisting false. A has
            // no fetched value, so it is removed, put into lost and added back. B and C are
            // restored, B is skipped as already owned, and C goes into purchased, giving true. A
            // fetched key mapped to null counts as missing.
            for (Product2 product : existing) {
                if (fetchedData.get(product) == null) {
                    instance.onProductRemoved(product);
                    lost.add(product);

                    onProductAdded(product);

                    result = true;
                }
            }

            // Restoring runs between the two passes, after removals, and for every fetched product
            // whether or not it is new.
            restoreAll(fetchedData);

            for (Product2 product : fetchedData.keySet()) {
                if ((!includeExisting && existing.contains(product)) || purchased.contains(product)) {
                    continue;
                }
                purchased.add(product);

                result = true;
            }
        }

        return result;
    }

    public void restoreAll(final Map<Product2, Object> fetchedData) {
        for (Product2 product : fetchedData.keySet()) {
            restoreProduct(product, fetchedData.get(product));
        }
    }

    public void markAccountChecked() {
        buyStatePrefs.edit().putLong("last_account_check", System.currentTimeMillis()).apply();
    }

    public boolean isAccountRequired() {
        return true;
    }

    /**
     * Removes and re-adds each owned product that ProductFilter classes as UNKNOWN, then tells
     * listeners with an added list that stays empty; returns true only when at least one such
     * product was found.
     */
    public boolean refreshValidTransactionsLight() {
        LinkedList<Product2> added = new LinkedList<>();
        LinkedList<Product2> removed = new LinkedList<>();
        for (Product2 product : instance.getOwnedProducts()) {
            ProductFilter pf = ProductFilter.forProduct(product);
            if (pf == ProductFilter.UNKNOWN) {
                removed.add(product);
            }
        }

        if (!removed.isEmpty()) {
            for (Product2 product : removed) {
                onProductRemoved(product);
                onProductAdded(product);
            }

            instance.accountListeners.notifyProductsChanged(added, removed);

            return true;
        } else {
            return false;
        }
    }

    // checked at most once a day
    public boolean isAccountCheckDue() {
        // 86400000 ms is 24 hours. With no stored check time the default 0 makes the difference
        // the whole current time, so a check is due until markAccountChecked has run.
        return System.currentTimeMillis() - buyStatePrefs.getLong("last_account_check", 0L) > 86400000L;
    }

    // empty implementation, override if needed
    public void initProduct(Application application, Product2 product, ScanEngine.PurchaseResult result) {
        // empty
    }

    public void onResume() {
        // empty, override if needed
    }

    public void onAppStart(Application application) {
        // empty, override if needed
    }

    public void initApp(Application application) {
        // empty, override if needed
    }

    public Dialog createMessageDialog(Activity activity, CharSequence message) {
        return new ResultDialog(activity, message, null, null);
    }

    public CharSequence getPriceText(Long price) {
        return null;
    }

    /**
     * Example: a product whose key is "k" is stored as serialKeyPrefix followed by "_k";
     * checkUnknownProducts strips the same prefix and underscore to get the id back.
     */
    public String productKey(final Product2 product) {
        return serialKeyPrefix + "_" + product.key;
    }

    public LinkedList<Product2> getOwnedProducts() {
        LinkedList<Product2> result = new LinkedList<Product2>();

        // Only products the catalogue currently lists are returned, so a stored key for a product
        // missing from getProducts is not counted here; checkUnknownProducts looks at those.
        for (Product2 product : Catalog.getInstance().getProducts()) {
            if (buyStatePrefs.contains(productKey(product))) {
                result.add(product);
            }
        }

        return result;
    }

    /**
     * Shows, once, an owned product that the catalogue no longer offers.
     *
     * @return true when a dialog is shown
     */
    public boolean checkUnknownProducts() {
        // With no current ActionBarActivity nothing can be shown, so the method returns false
        // without reading preferences.
        ActionBarActivity activity = ActionBarActivity.instance;
        if (activity == null) {
            return false;
        }
        String prefix = serialKeyPrefix + "_";
        for (String key : buyStatePrefs.getAll().keySet()) {
            if (!key.startsWith(prefix) || buyStatePrefs.contains("unknown_shown_" + key)) {
                continue;
            }
            Product2 product = Catalog.getInstance().findProductById(key.substring(prefix.length()));
            if (product != null && !Catalog.getInstance().getProducts().contains(product)) {
                // The shown flag is written before the dialog appears, so each stored key produces
                // at most one dialog; returning right after limits each call to one dialog.
                buyStatePrefs.edit().putBoolean("unknown_shown_" + key, true).apply();
                createProductDialog(activity, product).show();
                return true;
            }
        }
        return false;
    }

    public Dialog createProductDialog(Activity context, Product2 product) {
        return new UnavailableProductDialog(context, product);
    }

    public Dialog createTitledDialog(Activity activity, CharSequence title, String closeCaption, CharSequence message) {
        return new ResultDialog(activity, title, closeCaption, message);
    }

    public Dialog createDefaultDialog(final ActionBarActivity activity) {
        return new LoginDialog(activity);
    }

    public Dialog createInfoDialog(ActionBarActivity activity) {
        return null;
    }

    public Dialog createListDialog(ActionBarActivity activity, List<Product2> products) {
        return null;
    }
}
