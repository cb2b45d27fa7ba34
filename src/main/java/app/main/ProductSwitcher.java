package app.main;

import app.catalog.ProductFilter;
import app.catalog2.Product2;

import com.torvibex.dictionary.LaunchApplication;

/**
 * Makes another product the open one.
 */
public class ProductSwitcher {

    /**
     * The demo base is opened when asked for, or when the product is not purchased.
     *
     * @param demo open the demo base of the product instead of the full one
     */
    public static void switchTo(Product2 product, boolean demo) {
        boolean openDemo = demo || ProductFilter.forProduct(product) == ProductFilter.UNKNOWN;
        LaunchApplication.instance.openProduct(product,
                openDemo ? LaunchApplication.OpenMode.DEMO : LaunchApplication.OpenMode.FULL, null);
    }
}
