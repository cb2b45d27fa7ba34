/*
 * Runnable that opens ProductActivity for whatever product is current when it runs, not when it is
 * built. It passes that product's key as product_id and can_restore_purchase as true, and launches
 * through AppUtils.launchWithAdCheck.
 */
package app.drawer;

import android.app.Activity;
import android.content.Intent;

import app.catalog.AppUtils;
import app.catalog2.Product2;
import com.torvibex.container.ProductActivity;
import com.torvibex.dictionary.LaunchApplication;

public final class ProductActivityOpener implements Runnable
{
	public final Activity activity;
	public final AppProduct category;
	
	public void run() {
		Product2 product = LaunchApplication.getCurrentProduct();
		final Intent intent = new Intent(activity, ProductActivity.class)
				.putExtra("product_id", product.key)
				.putExtra("can_restore_purchase", true);

		AppUtils.launchWithAdCheck(activity, intent, category);
	}
	
	public ProductActivityOpener(Activity at, AppProduct cat)
	{
		activity = at;
		category = cat;
	}
}
