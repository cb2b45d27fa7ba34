// Stand-in for Google Analytics' HitBuilders (play-services-analytics): builds a hit as the protocol's parameters.
package com.google.android.gms.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> params = new HashMap<>();
        private int products;

        @SuppressWarnings("unchecked")
        public T set(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addProduct(Product product) {
            products++;
            for (Map.Entry<String, String> e : product.params.entrySet()) {
                params.put("&pr" + products + e.getKey(), e.getValue());
            }
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setProductAction(ProductAction action) {
            params.putAll(action.params);
            return (T) this;
        }

        /** The campaign of the utm_ parameters of the url. */
        public T setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            set("&cs", uri.getQueryParameter("utm_source"));
            set("&cm", uri.getQueryParameter("utm_medium"));
            return set("&cn", uri.getQueryParameter("utm_campaign"));
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
