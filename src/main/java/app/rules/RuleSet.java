/*
 * Holds required and optional rules and answers questions about catalog products. Lookups by
 * product scan required rules before optional ones. The pending checks keep the catalog products
 * whose ProductFilter is known and reports no restriction. They then look for optional rules that
 * match those products but whose subject is not yet owned: hasPendingItems stops at the first one,
 * and collectItems gathers all their subjects.
 */
package app.rules;

import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.Product2;

import java.util.ArrayList;
import java.util.Collection;

public class RuleSet {
    public final ArrayList<Rule> requiredRules;
    public final ArrayList<Rule> optionalRules;

    public RuleSet(ArrayList<Rule> requiredRules, ArrayList<Rule> optionalRules) {
        this.requiredRules = requiredRules;
        this.optionalRules = optionalRules;
    }

    /**
     * Collection products never qualify. Any other product qualifies if a rule in either list has
     * it as an item and that rule's subject is already owned.
     */
    public boolean isRuleItem(Product2 product) {
        return product != null && !product.isCollection()
                && (hasCompletedRule(product, requiredRules)
                || hasCompletedRule(product, optionalRules));
    }

    public ArrayList<Rule> getCompletedRules(Product2 product) {
        // A new combined list, required rules first, so the result keeps that order and the two
        // fields stay unchanged.
        ArrayList<Rule> rules = new ArrayList(requiredRules);
        rules.addAll(optionalRules);

        ArrayList<Rule> completedRules = new ArrayList<Rule>();
        for (Rule r : rules) {
            if (r.items.contains(product)
                    && r.isComplete()) {
                completedRules.add(r);
            }
        }
        return completedRules;
    }

    private boolean hasCompletedRule(Product2 product, ArrayList<Rule> ruleList) {
        for (Rule r : ruleList) {
            if (r.items.contains(product) && r.isComplete()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on a rule's subject, not its items. If the same subject is in both lists, the
     * required rule wins; with no match the result is null.
     */
    public Rule findRule(Product2 product) {
        ArrayList<Rule> rules = new ArrayList(requiredRules);
        rules.addAll(optionalRules);

        for (Rule r : rules) {
            if (r.subject.equals(product)) {
                return r;
            }
        }
        return null;
    }

    public boolean hasPendingItems() {
        ArrayList<Product2> productsAvailable = filterAvailable(Catalog.getInstance().getProducts());

        // Only optional rules are checked here; required rules never make items pending.
        for (Rule r : optionalRules) {
            if ((r.matches(productsAvailable)) && (!r.isComplete())) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Product2> collectItems() {
        ArrayList<Product2> pendingItems = new ArrayList<Product2>();
        Catalog c = Catalog.getInstance();

        ArrayList<Product2> productsAvailable = filterAvailable(c.getProducts());

        for (Rule r : optionalRules) {

            // Same test as hasPendingItems. A subject shared by two qualifying rules is added
            // twice.
            if ((r.matches(productsAvailable)) && (!r.isComplete())) {
                pendingItems.add(r.subject);
            }
        }
        return pendingItems;
    }

    // Keeps products with a known filter that reports no restriction.
    private ArrayList<Product2> filterAvailable(Collection<Product2> products) {
        ArrayList<Product2> productsAvailable = new ArrayList<Product2>();
        for (Product2 p : products) {
            ProductFilter filter = ProductFilter.forProduct(p);

            if (filter != ProductFilter.UNKNOWN) {
                // A null restriction means the product is available; any non-null restriction
                // excludes it.
                if (filter.getRestriction(p) == null) {
                    productsAvailable.add(p);
                }
            }
        }
        return productsAvailable;
    }
}
