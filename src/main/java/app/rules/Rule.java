/*
 * Ties a subject product to a set of item products and an allowed count range. matches counts how
 * many of the given products are in the item set and checks that count against the inclusive
 * range. The rule counts as complete once its subject is owned.
 */
package app.rules;

import app.catalog2.Product2;

import java.util.ArrayList;
import java.util.Set;

public class Rule {
    public final Product2 subject;
    public final Set<Product2> items;
    public final Range range;

    public Rule(Product2 product, Set<Product2> set, Range range) {
        subject = product;
        items = set;
        this.range = range;
    }

    public boolean isComplete() {
        return subject.isOwned();
    }

    // True when the number of listed items among the given products lies within the range.
    public boolean matches(ArrayList<Product2> availableProducts) {
        ArrayList<Product2> intersection = new ArrayList<Product2>();
        for (Product2 p : availableProducts) {
            // Each entry is counted, so a product listed twice in the input counts twice.
            if (items.contains(p)) {
                intersection.add(p);
            }
        }
        return range.fits(intersection.size());
    }

    public static class Range {
        public final int min;
        public final int max;

        public Range(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public Range(int fixed) {
            min = max = fixed;
        }

        /**
         * Both bounds are inclusive: Range(1, 3) accepts 1, 2 and 3, and Range(2) accepts only 2.
         */
        boolean fits(int i) {
            return (i >= min && i <= max);
        }
    }
}
