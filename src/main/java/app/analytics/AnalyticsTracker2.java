/*
 * Sends Google Analytics hits: screen views, plain action events, and ecommerce product hits for
 * commerce steps, checkout, migration and purchases. init builds the shared tracker from the
 * "app_tracker" XML resource located through TrackerType. Every tracking path returns without
 * sending while that tracker is null, so nothing is sent before init or after init with
 * resetTracker false. The track and log methods lock on this instance, so their hits and the
 * fields they set on the shared tracker do not interleave across threads. trackPurchase turns
 * store price data into an AnalyticsEvent, and logPurchase passes it to sendPurchaseEvent.
 */
package app.analytics;

import android.app.Application;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import app.billing.ScanEngine;
import app.catalog.ProductFilter;
import app.catalog2.Product2;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.torvibex.dictionary.LaunchApplication;

public class AnalyticsTracker2 extends AnalyticsTracker {

    /**
     * Maps each tracker kind to the name of an XML resource that holds its configuration. The id
     * is looked up at runtime by name in the app package, and getIdentifier yields 0 when no such
     * resource exists.
     */
    enum TrackerType {
        APP("app_tracker");

        public static Tracker createTracker(TrackerType type, Application application, GoogleAnalytics analytics) {
            int key = resolveTrackerId(type, application);
            // A non-positive id means the resource was not found, so null is returned and tracking
            // stays off.
            return key > 0 ? analytics.newTracker(key) : null;
        }

        public static int resolveTrackerId(TrackerType type, Application application) {
            return type.findXmlId(application);
        }

        public final String xmlName;

        TrackerType(String xmlName) {
            this.xmlName = xmlName;
        }

        public final int findXmlId(Application application) {
            return application.getResources().getIdentifier(xmlName, "xml", application.getPackageName());
        }
    }


    /**
     * Builds one event hit for a purchase-related product and sends it only when the given tracker
     * is non-null. The code string selects the product action: "0" is purchase, "1" is remove and
     * "2" is refund. Any other value sends the product with no product action.
     */
    public final void sendPurchaseEvent(Tracker tracker, AnalyticsEvent event, String code, String eventName) {
        if (tracker == null) return;

        Product product = new Product()
                .setId(event.productId)
                .setName(event.productName)
                .setCategory("IAP")
                .setBrand(event.brand)
                .setQuantity(1);

        // Prices of 0.1 or below are left unset on the product, so 0.05 is dropped while 0.99 is
        // sent.
        if (event.price > 0.1) product.setPrice(event.price);

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().addProduct(product);
        if (!TextUtils.isEmpty(eventName)) {
            eventBuilder.setLabel(eventName);
        }

        String actionType;
        switch (code) {
            case "0":
                actionType = "purchase";
                break;
            case "1":
                actionType = "remove";
                break;
            case "2":
                actionType = "refund";
                break;
            default:
                actionType = null;
        }

        // Only a recognised code attaches a ProductAction. Its transaction id is event.variant,
        // which trackPurchase fills from the purchase result.
        if (!TextUtils.isEmpty(actionType)) {
            ProductAction action = new ProductAction(actionType);
            action.setTransactionId(event.variant);

            eventBuilder.setProductAction(action);
        }

        // campaignUrl is inherited state; when it is set, its campaign parameters are added to
        // this hit.
        if (!TextUtils.isEmpty(campaignUrl))
            eventBuilder.setCampaignParamsFromUrl(campaignUrl);

        // currency of the price
        if (!TextUtils.isEmpty(event.state)) {
           // "&cu" is the currency-code parameter. tracker.set stores it on the shared tracker
           // rather than on this hit, so it also applies to later hits until it is overwritten.
           tracker.set("&cu", event.state);
        }

        tracker.send(eventBuilder.build());
    }

    /**
     * Null until init creates it. Each send path checks it, or the value passed from it, before
     * building a hit.
     */
    public Tracker tracker;

    @Override
    public boolean isEnabled() {
        // True only when the app_tracker XML resource exists, judged by a positive id; this does
        // not depend on init having run.
        return TrackerType.resolveTrackerId(TrackerType.APP, LaunchApplication.instance) > 0;
    }

    public AnalyticsTracker2(Application application) {
        super(application);
    }

    @Override
    public void init(Application application, boolean resetTracker) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
        // Passing resetTracker false leaves tracker null, which turns every tracking method into a
        // no-op.
        tracker = resetTracker ? TrackerType.createTracker(TrackerType.APP, application, analytics) : null;
        if (tracker != null) {
            // Automatic activity reports are switched on only once a tracker exists.
            analytics.enableAutoActivityReports(application);
            Log.i("shdd", "ga");
        }
    }

    @Override
    public void trackAction(AnalyticsEvent event, AnalyticsAction action, String label) {
        synchronized(this){ // sync
            if (tracker == null) return;

            // A null label is replaced by "productId, name" with HTML stripped from the name, e.g.
            // id p1 and name <b>Cat</b> give "p1, Cat".
            if (label == null) {
                label = String.format("%s, %s", event.productId, Html.fromHtml(event.productName).toString());
            }
            Product product = new Product()
                    .setId(event.productId)
                    .setName(event.productName)
                    .setBrand(event.brand)
                    .setQuantity(1);

            // The product action carries action.eventName, with action.step as its checkout step,
            // while the event's visible action text is action.toString().
            HitBuilders.HitBuilder<?> eventBuilder = new HitBuilders.EventBuilder()
                    .setCategory("Commerce")
                    .setAction(action.toString())
                    .setLabel(label)
                    .setProductAction(new ProductAction(action.eventName)
                            .setCheckoutStep(action.step))
                    .addProduct(product);

            if (!TextUtils.isEmpty(campaignUrl))
                eventBuilder.setCampaignParamsFromUrl(campaignUrl);

            tracker.send(eventBuilder.build());
        }
    }

    @Override
    public void trackCheckout(AnalyticsEvent event, String eventName) {
        synchronized(this){ // sync
            if (tracker == null) return;

            // eventName becomes the product category and event.code the coupon code; no category,
            // action or label is set on the event itself.
            Product product = new Product()
                    .setId(event.productId)
                    .setName(event.productName)
                    .setCategory(eventName)
                    .setBrand(event.brand)
                    .setCouponCode(event.code)
                    .setQuantity(1);

            HitBuilders.HitBuilder<?> eventBuilder = new HitBuilders.EventBuilder().addProduct(product);

            if (!TextUtils.isEmpty(campaignUrl))
                eventBuilder.setCampaignParamsFromUrl(campaignUrl);

            tracker.send(eventBuilder.build());
        }
    }

    @Override
    public void trackPurchase(Product2 product, ScanEngine.PurchaseResult result, String eventName) {
        // The price comes from ProductFilter price info. When usesDelegate is true it first passes
        // through the delegate's discount, so in that case the tracked price is the discounted
        // one.
        AnalyticsEvent event = new AnalyticsEvent(product);
        ProductFilter.PriceInfo priceInfo = ProductFilter.getPriceInfo(product);

        ProductFilter.PriceDetails priceDetails = (product.usesDelegate()
                ? product.delegate.applyDiscount(priceInfo)
                : priceInfo).details;

        // Store prices are in micros, so 1990000 micros becomes 1.99.
        event.price = priceDetails.micros / 1000000.0;
        event.state = priceDetails.currency;
        event.variant = result.transactionId;

        // result.code chooses the product action in sendPurchaseEvent, so only "0", "1" or "2"
        // attach one.
        logPurchase(event, result.code, eventName);
    }


    public final void logPurchase(AnalyticsEvent event, String purchaseResult, String eventName) {
        synchronized(this) { // sync
        // Runs under the same lock as the other tracking methods because it reads the shared
        // tracker field.
        sendPurchaseEvent(tracker, event, purchaseResult, eventName);

        String log = "purchase " + event.productId + " for " + event.price + " " + event.state;
       }
    }

    @Override
    public void trackScreen(String screenName) {
        synchronized(this) { // sync
            if (tracker == null) return;

            // The screen name stays set on the shared tracker, so later hits also carry it until
            // another screen is set.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void trackScreenAction(String screenName, AnalyticsEvent event, AnalyticsAction productStep) {
        synchronized(this) { // sync
            if (tracker == null) return;

            tracker.setScreenName(screenName);

            Product product = new Product()
                    .setId(event.productId)
                    .setName(event.productName)
                    .setBrand(event.brand)
                    .setQuantity(1);

            // Sent as a screen-view hit whose product action is named by productStep.eventName;
            // unlike trackAction, no checkout step is set.
            HitBuilders.HitBuilder<?> eventBuilder = new HitBuilders.ScreenViewBuilder()
                    .setProductAction(new ProductAction(productStep.eventName))
                    .addProduct(product);

            if (!TextUtils.isEmpty(campaignUrl))
                eventBuilder.setCampaignParamsFromUrl(campaignUrl);

            tracker.send(eventBuilder.build());
        }
    }

    @Override
    public void trackEvent(String action, String label, String url) {
        synchronized(this) { // sync
            if (tracker == null) return;

            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                    .setCategory("Action")
                    .setAction(action);

            if (!TextUtils.isEmpty(label)) {
                event.setLabel(label);
            }

            // Campaign parameters here come from the url argument, not from campaignUrl.
            if (!TextUtils.isEmpty(url)) {
                event.setCampaignParamsFromUrl(url);
            }

            tracker.send(event.build());
        }
    }

    @Override
    public void trackMigration(AnalyticsEvent analyticsEvent) {
        synchronized(this) { // sync
            if (tracker == null) return;

            // The fixed category "Migration" separates these product hits from the "IAP" purchase
            // hits.
            Product product = new Product()
                    .setId(analyticsEvent.productId)
                    .setName(analyticsEvent.productName)
                    .setCategory("Migration")
                    .setBrand(analyticsEvent.brand)
                    .setQuantity(1);

            HitBuilders.HitBuilder<?> eventBuilder = new HitBuilders.EventBuilder().addProduct(product);
            if (!TextUtils.isEmpty(campaignUrl))
                eventBuilder.setCampaignParamsFromUrl(campaignUrl);

            tracker.send(eventBuilder.build());
        }
    }

}
