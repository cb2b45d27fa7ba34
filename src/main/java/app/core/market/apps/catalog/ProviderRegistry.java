package app.core.market.apps.catalog;

import androidx.fragment.app.FragmentActivity;

import app.catalog2.Catalog;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The standalone dictionary apps the catalogue names, by their directions.
 */
public class ProviderRegistry {

    public static final Direction defaultDirection = new Direction(LanguageCode.ANY, LanguageCode.ANY);

    public final HashMap<Direction, HashSet<DrmProvider>> providers = new HashMap<>();

    public ProviderRegistry(FragmentActivity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("no activity");
        }
        for (Product2 product : Catalog.getInstance().getProducts()) {
            String packageName = FeatureFlag.getStandalonePackageName(product);
            if (packageName == null || product.langFrom == null || product.langTo == null) {
                continue;
            }
            Direction direction = new Direction(product.langFrom, product.langTo);
            HashSet<DrmProvider> set = providers.get(direction);
            if (set == null) {
                set = new HashSet<>();
                providers.put(direction, set);
            }
            set.add(new DrmProvider(activity.getApplicationContext(), packageName));
        }
    }
}
