package app.catalog2;

/**
 * Helpers on the data of catalogue products.
 */
public class ProductUtils {

    /**
     * The EAN (the article number of the printed or boxed edition) the catalogue gives for the product, or null.
     */
    public static String getEan(Product2 product) {
        if (product.genericData == null) {
            return null;
        }
        String ean = product.genericData.optString("ean", null);
        return ean == null || ean.isEmpty() || "null".equals(ean) ? null : ean;
    }
}
