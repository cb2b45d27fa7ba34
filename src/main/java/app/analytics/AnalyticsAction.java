/*
 * Kinds of product interaction, each pairing an event name string with an integer step.
 */
package app.analytics;

public enum AnalyticsAction {

	SHOW_DESCRIPTION("detail", 1),
	DEMO("click", 2),
	PROMO("click", 2),
	GO_TO_BUY("checkout_option", 3);

	public final String eventName;
	public final int step;

	AnalyticsAction(String eventName, int step) {
		this.eventName = eventName;
		this.step = step;
	}
}
