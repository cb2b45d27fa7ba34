/*
 * Holds the catalog's current category filter, saved under last_filter, and applies it to the
 * catalog's sorted products through a private ListFilter. A filter that matches nothing falls back
 * to ALL and saves that choice. getAvailableFilters offers only the filters that match at least
 * one visible product. The preferences are fetched when the class is first loaded, so
 * LaunchApplication.instance must already be set by then.
 */
package app.catalog2;

import android.content.SharedPreferences;

import app.catalog.PrefStore;
import app.catalog.ProductFilter;

import app.dictionary.DictionaryController;

import app.dictionary.ui2.BrandSpecs;

import app.rules.Rule;

import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Responsible for loading and storing user's choices in setting up the catalog view.
 */
public class FilterManager {

    public static final SharedPreferences prefs = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.Filter);

    /**
     * Creates the shared instance on first call; the new instance does not read last_filter, so
     * its filter starts as ALL.
     */
    public static FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    /**
     * Maps the stored label back to an enum constant. An empty or unknown label, or no saved
     * value, gives ALL; for example, "discount" yields DISCOUNTED.
     */
    public static FilterType loadSavedFilter() {
        final String label = prefs.getString("last_filter", FilterType.ALL.label);
        FilterType savedFilter = FilterType.ALL;
        if (!label.isEmpty()) {
            for (final FilterType filterType : FilterType.values()) {
                if (filterType.label.equals(label)) {
                    savedFilter = filterType;
                    break;
                }
            }
        }
        return savedFilter;
    }

    /**
     * The labels are the saved preference values, so renaming one makes older saved choices fall
     * back to ALL.
     */
    public enum FilterType {
        ALL("all"),
        VERBTABELLEN("verb"),
        AEB("aeb"),
        GRAMMATIK("grammatik"),
        BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS("buyed"),
        NEWED("new"),
        BESTSELLERED("bestsellers"),
        DISCOUNTED("discount");

        public final String label;

        FilterType(final String label) {
            this.label = label;
        }
    }

    public static FilterManager instance;

    public FilterType filter = FilterType.ALL;

    private static class ProductTypeFilter extends ListFilter<Product2> {
        public final FilterType type;

        public ProductTypeFilter(final FilterType type) {
            this.type = type;
        }

        @Override
        public boolean matches(Product2 product) {
            // ALL admits game-only products at once and otherwise falls through to the type check
            // it shares with the three category filters.
            switch (type) {
                case ALL:
                    if (product.isGameOnly()) {
                        return true;
                    }
                    // otherwise checked by product type below
                case VERBTABELLEN:
                case GRAMMATIK:
                case AEB:
                    // A collection matches when any product in its group rule matches the type; a
                    // collection with no rule never matches.
                    if (product.isCollection()) {
                        final Rule rule = Catalog.getInstance().getProductGroups().findRule(product);
                        if (rule != null) {
                            for (final Product2 item : rule.items) {
                                if (matchesType(item)) {
                                    return true;
                                }
                            }
                            return false;
                        } else {
                            return false;
                        }
                    } else {
                        return matchesType(product);
                    }
                case BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS:
                    // Collections are excluded even when owned.
                    return !product.isCollection() && product.isOwned();
                case NEWED:
                    // The new and bestseller filters match nothing while the brand disables
                    // filters.
                    return BrandSpecs.getInstance().isFilterEnabled() && product.isNew;
                case BESTSELLERED:
                    return BrandSpecs.getInstance().isFilterEnabled() && product.isBestsellerFor(Locale.getDefault());
                case DISCOUNTED:
                    // Matches products whose price info has a positive count and that the user
                    // does not own.
                    return product.getPriceInfo().count > 0 && !product.isOwned();

            }
            // Reached only by a constant that has no case above.
            throw new IllegalStateException("Not implemented");
        }

        /**
         * For ALL, dictionaries, phrasebooks and free products count. The last four filter types
         * never match by type and end in false.
         */
        public final boolean matchesType(Product2 product) {
            final DictionaryController.ProductType type = DictionaryController.ProductType.fromCatalog(product);
            switch (this.type) {
                case ALL:
                    return type == DictionaryController.ProductType.DICTIONARY
                            || type == DictionaryController.ProductType.PHRASEBOOK || product.free;
                case VERBTABELLEN:
                    return type == DictionaryController.ProductType.VERBTABELLEN;
                case GRAMMATIK:
                    return type == DictionaryController.ProductType.GRAMMATIK;
                case AEB:
                    return type == DictionaryController.ProductType.AEB;
                case BESTSELLERED:
                case BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS:
                case DISCOUNTED:
                case NEWED:
            }
            return false;
        }
    }

    public final List<Product2> filterProducts(final FilterType filter) {
        // The catalog sorts the products for the given filter, and the filtered list keeps that
        // order.
        return new ProductTypeFilter(filter).filter(Catalog.getInstance().getSortedProducts(filter));
    }

    /**
     * If the current filter empties the list, the filter is switched to ALL and saved, so later
     * calls also start from ALL. For example, DISCOUNTED with no discounted products returns the
     * ALL list.
     */
    public List<Product2> getFilteredProducts() {
        final List<Product2> filtered = filterProducts(filter);
        if (filtered.isEmpty() && filter != FilterType.ALL) {
            setFilter(FilterType.ALL);
            return filterProducts(FilterType.ALL);
        } else {
            return filtered;
        }
    }

    /**
     * Runs each filter over the visible products in enum order, so the result keeps that order;
     * even ALL is left out if nothing matches it.
     */
    public List<FilterType> getAvailableFilters() {
        final ArrayList<Product2> visibleProducts = Catalog.getInstance().getVisibleProducts();
        List<FilterType> availableFilters = new ArrayList<>();
        for (final FilterType filterType : FilterType.values()) {
            if (!new ProductTypeFilter(filterType).filter(visibleProducts).isEmpty()) {
                availableFilters.add(filterType);
            }
        }
        return availableFilters;
    }

    public void setFilter(final FilterType filter) {
        // Skips the preference write when nothing changes; apply stores the value asynchronously.
        if (this.filter == filter) return;
        this.filter = filter;
        prefs.edit().putString("last_filter", filter.label).apply();
    }
}
