// Stand-in for Google Analytics' ecommerce ProductAction (play-services-analytics): the action's hit parameters.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {

    public final Map<String, String> params = new HashMap<>();

    public ProductAction(String action) {
        params.put("&pa", action);
    }

    public ProductAction setTransactionId(String id) {
        if (id != null) {
            params.put("&ti", id);
        }
        return this;
    }

    public ProductAction setCheckoutStep(int step) {
        params.put("&cos", String.valueOf(step));
        return this;
    }
}
