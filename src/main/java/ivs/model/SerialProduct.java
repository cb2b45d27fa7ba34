package ivs.model;

import org.json.JSONObject;

/**
 * A product a serial unlocks, by its id on the activation server.
 */
public class SerialProduct {
    public final Long productId;

    public SerialProduct(Long productId) {
        this.productId = productId;
    }

    public static SerialProduct fromJson(JSONObject json) {
        return new SerialProduct(json.optLong("productId"));
    }
}
