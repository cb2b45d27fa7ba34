/*
 * Captures a product's key, summary and the catalog-wide brand at construction; callers may fill
 * code, price, state and variant afterwards.
 */
package app.analytics;

import app.catalog2.Catalog;
import app.catalog2.Product2;

public class AnalyticsEvent {

	public final String productId;
	public final String brand;
	public final String productName;

	public String code;
	public double price;
	public String state;

	public String variant;

	public AnalyticsEvent(Product2 product) {
		this.productId = product.key;
		this.brand = Catalog.getInstance().brand;
		productName = product.getSummary();
	}
}
