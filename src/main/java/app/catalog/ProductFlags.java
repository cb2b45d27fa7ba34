package app.catalog;

import android.content.SharedPreferences;

import app.catalog2.Catalog;
import app.catalog2.Product2;

import com.torvibex.dictionary.LaunchApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Marks on products, kept in the buy state preferences: a product whose account code (EAC, IVS) expired is flagged
 * until it is owned again.
 */
public class ProductFlags {

    public enum ProductFlag {
        EXP_CODE_EAC,
        EXP_CODE_IVS
    }

    public final SharedPreferences prefs = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.BuyState, true);

    public static String key(Product2 product) {
        return "flags_" + product.key;
    }

    public void addFlag(Product2 product, ProductFlag flag) {
        Set<String> flags = new HashSet<>(prefs.getStringSet(key(product), Collections.<String>emptySet()));
        flags.add(flag.name());
        prefs.edit().putStringSet(key(product), flags).apply();
    }

    public boolean hasFlag(Product2 product, ProductFlag flag) {
        return prefs.getStringSet(key(product), Collections.<String>emptySet()).contains(flag.name());
    }

    /**
     * Drops the flags of the products that are owned again.
     */
    public void reRegister() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Product2 product : Catalog.getInstance().getProducts()) {
            if (prefs.contains(key(product)) && ProductFilter.forProduct(product) != ProductFilter.UNKNOWN) {
                editor.remove(key(product));
            }
        }
        editor.apply();
    }
}
