/*
 * A tracker whose calls all do nothing and which reports itself disabled. Both routers install it
 * as their delegate when tracking is switched off or cannot be configured, so callers keep calling
 * the same methods without null checks.
 */
package app.analytics;

import android.app.Application;

import app.billing.ScanEngine;
import app.catalog2.Product2;

public class NoOpTracker extends AnalyticsTracker {

	public NoOpTracker(Application application) {
		super(application);
	}

	@Override
	public void init(Application application, boolean analysticsEnabled) {}

	@Override
	public void trackPurchase(Product2 product, ScanEngine.PurchaseResult purchase, String label) {}

	@Override
	public void trackAction(AnalyticsEvent baseEvent, AnalyticsAction action, String label) {}

	@Override
	public void trackCheckout(AnalyticsEvent baseEvent, String label) {}

	@Override
	public void trackScreen(String screenName) {}

	@Override
	public void trackScreenAction(String screenName, AnalyticsEvent event, AnalyticsAction action) {}

	@Override
	public void trackEvent(String action, String label, String referrerUri) {}

	/**
	 * The only tracker shown whose isEnabled returns false.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void trackMigration(AnalyticsEvent baseEvent) {}
}
