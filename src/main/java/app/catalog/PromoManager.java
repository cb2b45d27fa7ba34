/*
 * Lazily built singleton that holds the catalog's promo period and reports whether the promo or
 * the trial is active. getInstance parses the "promo" section from the catalog JSON, or from the
 * generic data when the catalog lacks one. When no promo exists, the date and activity queries
 * fall back to LicenseManager's trial. refresh notifies listeners only when the active state
 * differs from the previous refresh.
 */
package app.catalog;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.core.license.trial.LicenseManager;

/**
 * Singleton, which tracks promo events
 */
public class PromoManager {
    /** Information about promo period */
    private static abstract class PromoPeriod {
        /** Dict keys, which are promoted */
        public Set<String> items;
        /** Promotion duration in days */
        public int durationDays;
        /** Date, when promotion starts */
        public Calendar startDate;
        /** Date, when promotion ends */
        public Calendar endDate;

        /**
         * "items" maps to an immutable empty set when missing or empty, an immutable singleton for
         * one entry, and a HashSet otherwise; duration defaults to 0. The dates are left to the
         * subclass.
         */
        public PromoPeriod(JSONObject json) throws JSONException {
            JSONArray jsonItems = json.optJSONArray("items");
            switch (jsonItems == null ? 0 : jsonItems.length()) {
                case 0:
                    items = Collections.emptySet();
                    break;
                case 1:
                    items = Collections.singleton(jsonItems.getString(0));
                    break;
                default:
                    items = new HashSet<>(jsonItems.length());
                    for (int i = 0; i < jsonItems.length(); i++) {
                        items.add(jsonItems.getString(i));
                    }
                    break;
            }

            durationDays = json.optInt("duration", 0);
        }
    }

    private static class ByStartDatePromo extends PromoPeriod {
        public ByStartDatePromo(JSONObject json) throws JSONException {
            super(json);

            // "start_date" is required in yyyy.MM.dd form. The end is start plus durationDays, so
            // a duration of 7 ends seven days later, and a duration of 0 makes start equal end, so
            // the promo is never active.
            startDate = AppUtils.parseDate("yyyy.MM.dd", json.getString("start_date"));
            endDate = (Calendar) startDate.clone();
            endDate.add(Calendar.DAY_OF_YEAR, durationDays);
        }
    }

    public static interface PromoListener {
        void onStatusChanged();
    }

    public static PromoManager instance;

    public static PromoManager getInstance() {
        if (instance == null) {
            instance = new PromoManager();
            try {
                // Uses the catalog JSON when it has a "promo" key, otherwise the generic data; a
                // JSONException is rethrown unchecked.
                Catalog catalog = Catalog.getInstance();
                instance.parsePromo((catalog.catalogJson.has("promo") ? catalog.catalogJson : catalog.genericData)
                        .optJSONObject("promo"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public final HashSet<PromoListener> listeners = new HashSet<>(2);
    public PromoPeriod promo;
    public Boolean lastActive;

    /**
     * Tells the listeners when the promo (or trial) period started or ended since the last check.
     */
    public void refresh() {
        boolean active = isPromoActive();
        if (lastActive != null && lastActive != active) {
            // Iterates a copy, so a listener may change the set from its own callback.
            for (PromoListener listener : new HashSet<>(listeners)) {
                listener.onStatusChanged();
            }
        }
        // lastActive stays null until the first refresh, so that call only records the state and
        // notifies nobody.
        lastActive = active;
    }

    /**
     * Check if product is promo item
     */
    public boolean isPromoProduct(Product2 product) {
        // check current promo or trial
        return promo != null && promo.items.contains(product.key) && isPromoActive() || LicenseManager.instance.isTrialActive();
    }

    /** Return number of days left until the end of the current promo period */
    public int getDaysLeft() {
        // Rounds partial days up: 36 hours left gives 1.5, which becomes 2; 12 hours past the end
        // gives -0.5, which becomes 0.
        double timeLeft = (promo == null ? LicenseManager.instance.loadEnd() : promo.endDate.getTime().getTime()) - System.currentTimeMillis();
        return (int) Math.ceil(timeLeft / DateUtils.DAY_IN_MILLIS);
    }

    /** Return ending of promo action time */
    public Calendar getEndDate() {
        if (promo == null) {
            return LicenseManager.instance.getTrialEndDate();
        }
        return promo.endDate;
    }

    public void notifyChanged() {
    }

    public boolean isPromoActive() {
        if (promo == null) {
            return LicenseManager.instance.isTrialActive();
        }
        Date now = new Date();
        // Both bounds are strict, so the exact start and end instants count as inactive.
        return now.after(promo.startDate.getTime()) && now.before(promo.endDate.getTime());
    }

    /**
     * Parse promo section of the catalog JSON
     */
    public final void parsePromo(JSONObject promoSection) throws JSONException {
        // A missing section leaves promo null, so the trial fallbacks apply.
        if (promoSection == null) {
            return;
        }

        String type = promoSection.getString("type");

        // Only "by_start_date" is supported; another type throws IllegalArgumentException, and a
        // missing "type" throws JSONException.
        if ("by_start_date".equals(type)) {
            promo = new ByStartDatePromo(promoSection);
            return;
        }

        throw new IllegalArgumentException();
    }
}
