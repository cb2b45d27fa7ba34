/*
 * Routes every tracking call to a delegate tracker chosen in init: an AppsFlyerTracker that builds
 * a key/value map per event and hands it to TrackerSdk, or a NoOpTracker that drops everything.
 * The delegate is chosen only when init runs, so init must run before any track call. Each map
 * gets the inherited referredUri only when it is non-empty. AppsFlyerTracker's private track
 * method is the single exit point, and it logs instead of sending when debugMode is set.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import app.billing.ScanEngine;
import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.Product2;

import app.tracking.TrackerSdk;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerAnalytics extends AnalyticsTracker {

	/**
	 * Null until init runs; replaced on each later init call.
	 */
	public AnalyticsTracker delegate;

	public AppsFlyerAnalytics(Application application) {
		super(application);
	}

	@Override
	public void init(Application application, boolean analysticsEnabled) {
		// Both the enabled flag and a non-empty AppsFlyer ID are needed for real tracking; either
		// one missing gives a tracker that ignores all calls. The tracker is built with debugMode
		// false, so events are sent rather than logged.
		delegate = analysticsEnabled && !TextUtils.isEmpty(Catalog.getInstance().getAppsFlyerId())
				? new AppsFlyerTracker(application, false, null)
				: new NoOpTracker(application);
	}

	@Override
	public void trackPurchase(Product2 product, ScanEngine.PurchaseResult purchase, String label) {
		delegate.trackPurchase(product, purchase, label);
	}

	@Override
	public void trackAction(AnalyticsEvent baseEvent, AnalyticsAction action, String label) {
		delegate.trackAction(baseEvent, action, label);
	}

	@Override
	public void trackCheckout(AnalyticsEvent baseEvent, String label) {
		delegate.trackCheckout(baseEvent, label);
	}

	@Override
	public void trackScreen(String screenName) {
		delegate.trackScreen(screenName);
	}

	@Override
	public void trackScreenAction(String screenName, AnalyticsEvent event, AnalyticsAction action) {
		delegate.trackScreenAction(screenName, event, action);
	}

	@Override
	public void trackEvent(String action, String label, String referrerUri) {
		delegate.trackEvent(action, label, referrerUri);
	}

	/**
	 * Reads only the catalog's AppsFlyer ID, so this can return true while init chose NoOpTracker
	 * because analytics were disabled.
	 */
	@Override
	public boolean isEnabled() {
		return !TextUtils.isEmpty(Catalog.getInstance().getAppsFlyerId());
	}

	@Override
	public void trackMigration(AnalyticsEvent baseEvent) {
		delegate.trackMigration(baseEvent);
	}

	/**
	 * Inner class, so it can read the inherited referredUri of the tracker it belongs to.
	 */
	private class AppsFlyerTracker extends AnalyticsTracker {

		public final Context appContext;
		public final boolean debugMode;

		public AppsFlyerTracker(Application application, boolean debugMode, LegacyStub legacy) {
			super(application);
			this.debugMode = debugMode;
			appContext = application.getApplicationContext();
			// The SDK is initialised with the catalog's AppsFlyer ID only outside debug mode; in
			// debug mode track just logs, so the SDK is never needed.
			if (!this.debugMode) {
				TrackerSdk.init(application, Catalog.getInstance().getAppsFlyerId());
				Log.i("shdd", "af");
			}
		}


		@Override
		public void init(Application application, boolean analysticsEnabled) {
			// ignore
		}

		@Override
		public void trackPurchase(Product2 product, ScanEngine.PurchaseResult purchase, String label) {
			final String productId = product.key;
			final String brandName = Catalog.getInstance().brand;
			final String productName = product.getSummary();

			final ProductFilter.PriceInfo info = ProductFilter.getPriceInfo(product);
			// Products that use a delegate report the delegate's discounted price instead of the
			// base price info.
			final ProductFilter.PriceInfo priceInfo = product.usesDelegate()
				? product.delegate.applyDiscount(info)
				: info;
			final ProductFilter.PriceDetails price = priceInfo.details;

			// Prices come in micros, so 2990000 micros becomes 2.99 in the currency below.
			final double total = price.micros / 1000000.0;
			final String currency = price.currency;
			final String receiptId = purchase.receiptId;

			// Only purchases whose status string is "0" produce an event; any other status,
			// including null, sends nothing.
			if ("0".equals(purchase.status)) {
				final Map<String, Object> map = new HashMap<String, Object>();
				// Totals of 0.1 or less, for example 0.05 or a zero price, are sent without
				// af_revenue.
				if (total > 0.1)
					map.put("af_revenue", total);

				map.put("af_content_type", "IAP");
				map.put("af_content_id", productId);
				map.put("af_receipt_id", receiptId);
				map.put("af_quantity", 1);

				if (!TextUtils.isEmpty(currency))
					map.put("af_currency", currency);
				map.put("label", label);
				map.put("product_name", productName);
				map.put("brand_name", brandName);
				if (!TextUtils.isEmpty(referredUri))
					map.put("referred_uri", referredUri);

				track(map, "af_purchase");
			}
		}

		@Override
		public void trackAction(AnalyticsEvent baseEvent, AnalyticsAction action, String label) {
			final Map<String, Object> data = new HashMap<>();
			data.put("action", action);
			// Without a label, one is built from the id and the name with HTML markup stripped: id
			// "p1" and name "<b>Pro</b>" give "p1, Pro".
			final String sourceLabel = label == null
					? String.format("%s, %s", baseEvent.productId, Html.fromHtml(baseEvent.productName).toString())
					: label;
			data.put("label", sourceLabel);
			data.put("af_content_id", baseEvent.productId);
			data.put("product_name", baseEvent.productName);
			data.put("brand_name", baseEvent.brand);
			if (!TextUtils.isEmpty(referredUri))
				data.put("referred_uri", referredUri);

			track(data, "Commerce");
		}

		@Override
		public void trackCheckout(AnalyticsEvent baseEvent, String label) {
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("af_content_id", baseEvent.productId);
			map.put("af_quantity", 1);
			map.put("code", baseEvent.code);
			map.put("product_name", baseEvent.productName);
			map.put("brand_name", baseEvent.brand);
			if (!TextUtils.isEmpty(referredUri))
				map.put("referred_uri", referredUri);

			// The caller's label is used as the event name, so each checkout label is reported as
			// a separate event.
			track(map, label);
		}

		@Override
		public void trackScreen(String screenName) {
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("screen_name", screenName);
			if (!TextUtils.isEmpty(referredUri))
				map.put("referred_uri", referredUri);

			track(map, "screen_open");
		}

		@Override
		public void trackScreenAction(String screenName, AnalyticsEvent event, AnalyticsAction action) {
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("screen_name", screenName);
			map.put("action", action);
			map.put("af_content_id", event.productId);
			map.put("product_name", event.productName);
			map.put("brand_name", event.brand);
			if (!TextUtils.isEmpty(referredUri))
				map.put("referred_uri", referredUri);

			// Uses the same event name as trackScreen; the action and product keys are what tell
			// the two apart.
			track(map, "screen_open");
		}

		@Override
		public void trackEvent(String action, String label, String referrerUri) {
			final Map<String, Object> data = new HashMap<>();
			data.put("action", action);

			if (!TextUtils.isEmpty(label))
				data.put("label", label);

			// Uses the referrerUri argument, not the tracker's stored referredUri.
			if (!TextUtils.isEmpty(referrerUri))
				data.put("referred_uri", referrerUri);

			track(data, "Action");
		}

		@Override
		public boolean isEnabled() {
			return true;
		}

		@Override
		public void trackMigration(AnalyticsEvent baseEvent) {
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("af_content_id", baseEvent.productId);
			map.put("product_name", baseEvent.productName);
			map.put("brand_name", baseEvent.brand);
			if (!TextUtils.isEmpty(referredUri))
				map.put("referred_uri", referredUri);

			track(map, "Migration");
		}

		/**
		 * Every event from this tracker passes through here.
		 */
		public final void track(Map<String, Object> map, String eventName) {
			if (debugMode)
				Log.w("shdd", "AppsFlyer track. " + eventName + " map : " + map);
			else
				TrackerSdk.track(appContext, eventName, map);
		}
	}
}
