package app.core.license.trial;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import app.catalog.PrefStore;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;

import com.torvibex.dictionary.LaunchApplication;

import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The trial licence of the open product: a product that is not owned and whose catalogue
 * offers a trial can be used for the catalogue's number of days, counted from the day the
 * trial started. The end of the trial is kept in the preferences of the product.
 */
public class LicenseManager {

    public interface LicenseListener {
        /** Called when the trial of the open product is over. */
        default void showTrialExpiredDialog() {
        }
    }

    public static final LicenseManager instance = new LicenseManager();

    public final Set<LicenseListener> listeners = new CopyOnWriteArraySet<LicenseListener>();

    /** The end of the trial of the open product in milliseconds, 0 when it has not started. */
    public long endMillis;

    public void addListener(LicenseListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LicenseListener listener) {
        listeners.remove(listener);
    }

    public static SharedPreferences getPreferences() {
        return PrefStore.getPreferences(LaunchApplication.instance, PrefStore.ProductState, true);
    }

    public static String trialKey(Product2 product) {
        return "trial_end_" + product.key;
    }

    /** The product is not owned and its catalogue offers a trial. */
    public static boolean hasTrial(Product2 product) {
        return product != null && !product.isOwned() && FeatureFlag.getTrial(product) != null;
    }

    public final long loadEnd() {
        Product2 product = LaunchApplication.getCurrentProduct();
        endMillis = product == null ? 0 : getPreferences().getLong(trialKey(product), 0);
        return endMillis;
    }

    public boolean isTrialActive() {
        return hasTrial(LaunchApplication.getCurrentProduct()) && loadEnd() != 0
                && System.currentTimeMillis() < endMillis;
    }

    public boolean isTrialExpired() {
        return hasTrial(LaunchApplication.getCurrentProduct()) && loadEnd() != 0
                && System.currentTimeMillis() >= endMillis;
    }

    public Calendar getTrialEndDate() {
        if (loadEnd() == 0) {
            return null;
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endMillis);
        return end;
    }

    /**
     * Starts the trial of the open product unless it started before.
     *
     * @param userRequested the user asked for the trial: if it is over, the listeners show so
     * @return false when the product can only be used after buying it
     */
    public boolean tryStartTrial(boolean userRequested) {
        Product2 product = LaunchApplication.getCurrentProduct();
        if (!hasTrial(product)) {
            return true;
        }
        if (loadEnd() != 0) {
            if (System.currentTimeMillis() < endMillis) {
                return true;
            }
            if (userRequested) {
                for (LicenseListener listener : listeners) {
                    listener.showTrialExpiredDialog();
                }
            }
            return false;
        }
        if (!FeatureFlag.isTryable(product)) {
            return false;
        }
        int days = Integer.parseInt(FeatureFlag.getTrial(product));
        endMillis = System.currentTimeMillis() + days * DateUtils.DAY_IN_MILLIS;
        getPreferences().edit().putLong(trialKey(product), endMillis).apply();
        return true;
    }
}
