/*
 * An empty class, taken as an AppsFlyerTracker constructor parameter.
 */
package app.analytics;

public class LegacyStub {
}
