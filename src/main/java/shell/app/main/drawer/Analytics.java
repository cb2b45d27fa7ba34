package shell.app.main.drawer;

import app.analytics.AnalyticsAction;
import app.analytics.AnalyticsEvent;
import app.catalog2.Product2;

import com.torvibex.dictionary.LaunchApplication;

/**
 * Steps of the purchase of a product that the app's analytics record.
 */
public class Analytics {

    public enum Event {
        SHOW_PRODUCT(AnalyticsAction.SHOW_DESCRIPTION),
        INITIATE_BUY_PRODUCT(AnalyticsAction.GO_TO_BUY);

        public final AnalyticsAction action;

        Event(AnalyticsAction action) {
            this.action = action;
        }

        public static void log(Event event, Product2 product) {
            LaunchApplication.instance.getAnalytics().logAction(new AnalyticsEvent(product), event.action);
        }
    }
}
