package app.analytics;

import android.app.Application;

import app.billing.ScanEngine;
import app.catalog2.Product2;

/**
 * Base of the analytics trackers. The app logs through the log* methods, which hand
 * on to the track* methods a tracker implements.
 */
public abstract class AnalyticsTracker {

    public enum Type {
        GA, APPSFLYER, FIREBASE, NONE;

        public static Type fromString(String name, Type defaultType) {
            if (name != null) {
                for (Type type : values()) {
                    if (type.name().equalsIgnoreCase(name)) {
                        return type;
                    }
                }
            }
            return defaultType;
        }
    }

    /** The uri the app was installed from, sent with every hit. */
    public String referredUri;

    /** The campaign the app was installed from. */
    public String campaignUrl;

    public AnalyticsTracker(Application application) {
    }

    /** The tracker of the type the catalogue names. */
    public static AnalyticsTracker create(Application application, Type type) {
        switch (type) {
            case GA:
                return new AnalyticsTracker2(application);
            case APPSFLYER:
                return new AppsFlyerAnalytics(application);
            case FIREBASE:
                return new FirebaseAnalyticsRouter(application);
            default:
                return new NoOpTracker(application);
        }
    }

    /**
     * The label of a restored purchase: which kinds of serial the catalogue offers.
     */
    public static String describeSerials(boolean hasSerial, boolean hasIvsSerial) {
        if (hasSerial && hasIvsSerial) {
            return "SERIAL_IVS";
        } else if (hasSerial) {
            return "SERIAL";
        } else if (hasIvsSerial) {
            return "IVS";
        }
        return null;
    }

    public abstract void init(Application application, boolean analyticsEnabled);

    public abstract boolean isEnabled();

    public abstract void trackPurchase(Product2 product, ScanEngine.PurchaseResult purchase, String label);

    public abstract void trackAction(AnalyticsEvent baseEvent, AnalyticsAction action, String label);

    public abstract void trackCheckout(AnalyticsEvent baseEvent, String label);

    public abstract void trackScreen(String screenName);

    public abstract void trackScreenAction(String screenName, AnalyticsEvent event, AnalyticsAction action);

    public abstract void trackEvent(String action, String label, String referrerUri);

    public abstract void trackMigration(AnalyticsEvent baseEvent);

    public void logEvent(String action, String label) {
        trackEvent(action, label, referredUri);
    }

    public void logScreen(String screenName) {
        trackScreen(screenName);
    }

    public void logProductScreen(String screenName, AnalyticsEvent event, AnalyticsAction action) {
        trackScreenAction(screenName, event, action);
    }

    public void logAction(AnalyticsEvent event, AnalyticsAction action) {
        trackAction(event, action, null);
    }

    public void logPurchase(Product2 product, ScanEngine.PurchaseResult purchase, String label) {
        trackPurchase(product, purchase, label);
    }

    /**
     * A product activated by a serial or an account of the given environment.
     */
    public void logPurchase(AnalyticsEvent event, Environment2 environment) {
        trackCheckout(event, environment.name());
    }
}
