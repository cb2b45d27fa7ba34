// Stand-in for Google Analytics' ecommerce Product (play-services-analytics): the product's hit parameters.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

    public final Map<String, String> params = new HashMap<>();

    private Product put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Product setId(String id) {
        return put("id", id);
    }

    public Product setName(String name) {
        return put("nm", name);
    }

    public Product setCategory(String category) {
        return put("ca", category);
    }

    public Product setBrand(String brand) {
        return put("br", brand);
    }

    public Product setCouponCode(String code) {
        return put("cc", code);
    }

    public Product setQuantity(int quantity) {
        return put("qt", String.valueOf(quantity));
    }

    public Product setPrice(double price) {
        return put("pr", String.valueOf(price));
    }
}
