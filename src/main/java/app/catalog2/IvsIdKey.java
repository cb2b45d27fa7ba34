/*
 * Reads a product's ivs_id from its genericVars, giving null when it is absent or is the literal
 * string "null".
 */
package app.catalog2;

public enum IvsIdKey {
    IVS_ID("ivs_id");

    public final String key;

    IvsIdKey(String key) {
        this.key = key;
    }

    public static String getIvsId(Product2 product) {
        final String optString = product.genericVars.optString(IVS_ID.key, null);
        return "null".equals(optString) ? null : optString;
    }
}
