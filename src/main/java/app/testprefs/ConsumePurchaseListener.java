/*
 * A test-settings click handler that consumes the purchase of the first catalog product. When
 * built as not consumable it only shows a refusal toast. Otherwise it checks that the product is
 * IN_APP, asks LicenseNotifier to consume its key, and finishes the hosting activity.
 */
package app.testprefs;

import android.app.Activity;
import android.preference.Preference;
import android.widget.Toast;

import app.catalog.LicenseNotifier;
import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.Product2;

import com.torvibex.dictionary.fragment.TestModePrefs;

import java.util.ArrayList;
import java.util.Collections;

public class ConsumePurchaseListener implements Preference.OnPreferenceClickListener {
    public final TestModePrefs prefs;
    public final boolean enabled;

    public ConsumePurchaseListener(TestModePrefs prefs, boolean consumable) {
        this.prefs = prefs;
        enabled = consumable;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!enabled) {
            Toast.makeText(preference.getContext(), "Nope.", Toast.LENGTH_SHORT).show();
        } else {
            // Only the product at index 0 is considered.
            Product2 product = Catalog.getInstance().getProducts().get(0);
            if (ProductFilter.forProduct(product) == ProductFilter.IN_APP) {
                // If the settings screen has no activity, a toast reports it and nothing is
                // consumed.
                Activity activity = prefs.getActivity();
                if (activity != null) {
                    // The key is passed in a new single-element ArrayList.
                    LicenseNotifier.getInstance().consumePurchases(activity, new ArrayList<>(Collections.singleton(product.key)));
                    Toast.makeText(preference.getContext(), "Consuming purchase", Toast.LENGTH_LONG).show();
                    activity.finish();
                } else {
                    Toast.makeText(preference.getContext(), "Oops. Activity is NULL for consume operation", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(preference.getContext(), "Product is not bought.", Toast.LENGTH_LONG).show();
            }
        }
        // Returning true tells the preference framework the click was handled, in every branch.
        return true;
    }
}
