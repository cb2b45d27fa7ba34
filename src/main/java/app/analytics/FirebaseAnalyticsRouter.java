/*
 * Routes tracking calls to a delegate that init swaps between a FirebaseTracker and a NoOpTracker.
 * Turning analytics off also turns off Firebase collection on the outgoing FirebaseTracker, so the
 * SDK stops collecting even though the tracker is no longer referenced. FirebaseTracker maps each
 * call onto a Firebase event with a Bundle of parameters, filled through AppUtils helpers for
 * label, product fields and referrer. As with the other routers, delegate is null until init runs.
 */
package app.analytics;

import android.app.Application;
import android.os.Bundle;

import app.billing.ScanEngine;
import app.catalog.AppUtils;
import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.Product2;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsRouter extends AnalyticsTracker {

	public AnalyticsTracker delegate;

	public FirebaseAnalyticsRouter(Application application) {
		super(application);
	}

	@Override
	public void init(Application application, boolean analysticsEnabled) {
		AnalyticsTracker tracker;
		if (analysticsEnabled) {
			tracker = new FirebaseTracker(application);
		} else {
			// turn off collection on the tracker being replaced
			if (delegate instanceof FirebaseTracker) {
				final FirebaseAnalytics analytics = ((FirebaseTracker) delegate).analytics;
				if (analytics != null)
					analytics.setAnalyticsCollectionEnabled(false);
			}
			tracker = new NoOpTracker(application);
		}

		delegate = tracker;
	}

	@Override
	public void trackPurchase(Product2 product, ScanEngine.PurchaseResult purchase, String label) {
		delegate.trackPurchase(product, purchase, label);
	}

	@Override
	public void trackAction(final AnalyticsEvent baseEvent, AnalyticsAction action, String label) {
		delegate.trackAction(baseEvent, action, label);
	}

	@Override
	public void trackCheckout(final AnalyticsEvent baseEvent, final String label) {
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
	 * Always true, even when init has installed the NoOpTracker.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void trackMigration(AnalyticsEvent baseEvent) {
		delegate.trackMigration(baseEvent);
	}

	/**
	 * Static nested class, so it carries no reference to the router; referredUri is its own
	 * inherited field.
	 */
	private static class FirebaseTracker extends AnalyticsTracker {

		public final FirebaseAnalytics analytics;

		public FirebaseTracker(Application application) {
			super(application);
			analytics = FirebaseAnalytics.getInstance(application);
			// Each new tracker re-enables collection, undoing any earlier disable from init.
			analytics.setAnalyticsCollectionEnabled(true);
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
			final ProductFilter.PriceInfo priceInfo = product.usesDelegate()
					? product.delegate.applyDiscount(info)
					: info;
			final ProductFilter.PriceDetails price = priceInfo.details;

			final double total = price.micros / 1000000.0;
			final String currency = price.currency;
			final String receiptId = purchase.receiptId;


			// Only a status string of "2" logs an event here, and it is logged as purchase_refund;
			// every other status sends nothing.
			if ("2".equals(purchase.status)) {
				final Bundle params = new Bundle();
				params.putString("currency", currency);
				// Value is the price converted from micros, for example 1500000 micros gives 1.5.
				params.putDouble("value", total);
				params.putString("transaction_id", receiptId);

				AppUtils.putLabel(params, label);
				params.putString("product_id", productId);
				params.putString("product_name", productName);
				params.putString("brand_name", brandName);
				AppUtils.putReferredUri(params, referredUri);

				analytics.logEvent("purchase_refund", params);
			}
		}

		@Override
		public void trackAction(final AnalyticsEvent baseEvent, AnalyticsAction action, String label) {

			// GO_TO_BUY is logged as begin_checkout; SHOW_DESCRIPTION, DEMO and PROMO all log
			// view_item.
			final boolean checkout = AnalyticsAction.GO_TO_BUY.equals(action);
			final String name = checkout ? "begin_checkout" : "view_item";

			final Bundle params = new Bundle();
			params.putString("access_type", AppUtils.accessTypeOf(action));
			AppUtils.putLabel(params, label);
			AppUtils.putProductInfo(params, baseEvent);
			AppUtils.putReferredUri(params, referredUri);
			analytics.logEvent(name, params);
		}

		@Override
		public void trackCheckout(final AnalyticsEvent baseEvent, final String label) {
			final Bundle params = new Bundle();
			AppUtils.putLabel(params, label);
			AppUtils.putProductInfo(params, baseEvent);
			AppUtils.putReferredUri(params, referredUri);
			analytics.logEvent("ecommerce_purchase", params);
		}

		/**
		 * Screen opens without an action log nothing to Firebase.
		 */
		@Override
		public void trackScreen(String screenName) {
		}

		@Override
		public void trackScreenAction(String screenName, AnalyticsEvent event, AnalyticsAction action) {
			final Bundle params = new Bundle();
			params.putString("screen_name", screenName);
			params.putString("access_type", AppUtils.accessTypeOf(action));
			AppUtils.putProductInfo(params, event);
			AppUtils.putReferredUri(params, referredUri);

			analytics.logEvent("screen_open_without_purchase", params);
		}

		@Override
		public void trackEvent(String action, String label, String referrerUri) {
			final Bundle params = new Bundle();
			params.putString("action", action);
			AppUtils.putLabel(params, label);
			// Uses the referrerUri argument rather than the stored referredUri.
			AppUtils.putReferredUri(params, referrerUri);
			analytics.logEvent("select_content", params);
		}

		@Override
		public boolean isEnabled() {
			return true;
		}

		@Override
		public void trackMigration(AnalyticsEvent baseEvent) {
			final Bundle params = new Bundle();
			// Logged under the same event name as trackCheckout, told apart by the fixed label
			// "migration".
			AppUtils.putLabel(params, "migration");
			AppUtils.putProductInfo(params, baseEvent);
			AppUtils.putReferredUri(params, referredUri);
			analytics.logEvent("ecommerce_purchase", params);
		}
	}
}
