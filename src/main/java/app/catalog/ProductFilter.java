package app.catalog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import app.account.AccountManagerBase;
import app.billing.ScanEngine;
import app.catalog2.Catalog;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.dictionary.MarketStore;

import com.torvibex.dictionary.LaunchApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a product of the catalogue is owned: {@link #UNKNOWN} when it is not.
 * The records of purchases, serials and standalone licences are kept in the buy state preferences.
 */
public enum ProductFilter {
    UNKNOWN(null),
    FREE(null),
    IN_APP("inapp"),
    FULLPACK("pack"),
    MARKET("market"),
    SERIAL("serial"),
    IVS_SERIAL("ivs");

    public static final SharedPreferences serialPrefs = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.BuyState, true);
    public static final String serialIdsKey = "serial_ids";
    public static final String serialPrefix = "serial";

    /** Prices the store gave, by product key. */
    public static final HashMap<String, PriceDetails> prices = new HashMap<>();

    public static final HashMap<String, ProductFilter> cache = new HashMap<>();

    public final String keyPrefix;

    ProductFilter(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public static ProductFilter forProduct(Product2 product) {
        if (product == null) {
            return UNKNOWN;
        }
        ProductFilter result = cache.get(product.key);
        if (result == null) {
            result = resolve(product);
            cache.put(product.key, result);
        }
        return result;
    }

    public static ProductFilter resolve(Product2 product) {
        if (product.free) {
            return FREE;
        }
        String owned = serialPrefs.getString(ownedKey(product), null);
        if (owned != null) {
            return valueOf(owned);
        }
        if (serialPrefs.contains(serialPrefix + "_" + product.key)) {
            Long expiry = SERIAL.getExpiry(product);
            if (expiry == null || expiry > System.currentTimeMillis()) {
                return SERIAL;
            }
        }
        if (AccountManagerBase.buyStatePrefs.contains(IVS_SERIAL.keyPrefix + "_" + product.key)) {
            return IVS_SERIAL;
        }
        for (Product2 pack : Catalog.getInstance().getFreeProducts()) {
            if (serialPrefs.contains(ownedKey(pack))) {
                app.rules.Rule rule = Catalog.getInstance().getProductGroups().findRule(pack);
                if (rule != null && rule.items.contains(product)) {
                    return FULLPACK;
                }
            }
        }
        return UNKNOWN;
    }

    public static String ownedKey(Product2 product) {
        return "owned_" + product.key;
    }

    public static String purchaseKey(Product2 product) {
        return "purchase_" + product.key;
    }

    public static void refresh() {
        cache.clear();
    }

    /** Records a product as owned through an account migration or, when {@code standalone}, its own app bought in the market. */
    public static void markOwned(Product2 product, boolean standalone) {
        serialPrefs.edit().putString(ownedKey(product), (standalone ? MARKET : IN_APP).name()).apply();
        refresh();
    }

    /** Records what the store reported for a product: status "0" is purchased, anything else takes the purchase back. */
    public static void applyPurchase(Product2 product, ScanEngine.PurchaseResult order) {
        SharedPreferences.Editor editor = serialPrefs.edit();
        if ("0".equals(order.status)) {
            editor.putString(ownedKey(product), IN_APP.name()).putString(purchaseKey(product), order.toJson().toString());
        } else {
            editor.remove(ownedKey(product)).remove(purchaseKey(product));
        }
        editor.apply();
        refresh();
    }

    /** Removes the store purchase records of the products (a consumed purchase is no longer owned). */
    public static void removePurchases(ArrayList<String> productIds) {
        SharedPreferences.Editor editor = serialPrefs.edit();
        for (String id : productIds) {
            editor.remove("owned_" + id).remove("purchase_" + id);
        }
        editor.apply();
        refresh();
    }

    public static ArrayList<Pair<Product2, ScanEngine.PurchaseResult>> getPurchasedProducts() {
        ArrayList<Pair<Product2, ScanEngine.PurchaseResult>> result = new ArrayList<>();
        for (Product2 product : Catalog.getInstance().getProducts()) {
            String json = serialPrefs.getString(purchaseKey(product), null);
            if (json == null) {
                continue;
            }
            try {
                result.add(Pair.create(product, ScanEngine.PurchaseResult.fromJson(new JSONObject(json))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void storeSerial(Product2 product, String serial, String expiry) {
        Set<String> ids = new HashSet<>(serialPrefs.getStringSet(serialIdsKey, new HashSet<String>()));
        ids.add(product.key);
        SharedPreferences.Editor editor = serialPrefs.edit()
                .putStringSet(serialIdsKey, ids)
                .putString(serialPrefix + "_" + product.key, serial);
        if (expiry != null) {
            editor.putString(serialPrefix + "_expiry_" + product.key, expiry);
        } else {
            editor.remove(serialPrefix + "_expiry_" + product.key);
        }
        editor.apply();
        refresh();
    }

    /**
     * The store is asked for purchases and prices only where the app sells something in it.
     */
    public static boolean canQueryStore(Context context) {
        if (context == null || MarketStore.current != MarketStore.GOOGLE) {
            return false;
        }
        for (Product2 product : Catalog.getInstance().getProducts()) {
            if (!product.free && FeatureFlag.isBuyable(product)) {
                return true;
            }
        }
        return !Catalog.getInstance().getFreeProducts().isEmpty();
    }

    public static PriceInfo getPriceInfo(Product2 product) {
        if (product.free) {
            return new PriceInfo(PriceDetails.FREE);
        }
        PriceDetails details = prices.get(product.key);
        if (details != null) {
            return new PriceInfo(details);
        }
        return new PriceInfo(FeatureFlag.isBuyable(product) ? PriceDetails.DEFAULT : PriceDetails.NONE);
    }

    /** The date until which the product is owned, or null when it does not end. */
    public Long getExpiry(Product2 product) {
        if (this != SERIAL) {
            return null;
        }
        String date = serialPrefs.getString(serialPrefix + "_expiry_" + product.key, null);
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /** Why the owned product can not be used now, or null. */
    public String getRestriction(Product2 product) {
        Long expiry = getExpiry(product);
        return expiry != null && expiry < System.currentTimeMillis() ? "expired" : null;
    }

    public static class PriceDetails {
        public static final PriceDetails NONE = new PriceDetails("0.0", "", 0L, "");
        public static final PriceDetails NO_PRICE = new PriceDetails("0.0", "", 0L, "");
        public static final PriceDetails DEFAULT = new PriceDetails("0.0", "", 0L, "");
        public static final PriceDetails FREE = new PriceDetails("0.0", "", 0L, "");

        public final String price;
        public final String currency;
        public final long micros;
        public final CharSequence text;

        public PriceDetails(String price, String currency, long micros, CharSequence text) {
            this.price = price;
            this.currency = currency;
            this.micros = micros;
            this.text = text;
        }
    }

    public static class PriceInfo {
        public final PriceDetails details;
        public final PriceDetails newPrice;
        public final PriceDetails oldPrice;
        public final int discountPercent;
        public final int count;

        public PriceInfo(PriceDetails details) {
            this.details = details;
            this.newPrice = details;
            this.oldPrice = null;
            this.discountPercent = 0;
            this.count = 0;
        }

        public PriceInfo(PriceDetails newPrice, PriceDetails oldPrice) {
            this.details = newPrice;
            this.newPrice = newPrice;
            this.oldPrice = oldPrice;
            this.discountPercent = oldPrice.micros > 0 && newPrice.micros < oldPrice.micros
                    ? (int) (100 - newPrice.micros * 100 / oldPrice.micros) : 0;
            this.count = discountPercent > 0 ? 1 : 0;
        }
    }
}
