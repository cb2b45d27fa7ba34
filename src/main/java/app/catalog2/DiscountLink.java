/*
 * Ties a hidden discount product to a reward product; Catalog sets each such link as the delegate
 * of the product to buy. Discount keeps the two keys parsed from the discount entry as strings.
 */
package app.catalog2;

import app.catalog.ProductFilter;

public class DiscountLink {
    public final Product2 product;
    public final Discount discount;
    public final Product2 reward;

    /**
     * Builds a new PriceInfo whose first details come from the discount product's own price and
     * whose second come from the given price info.
     */
    public ProductFilter.PriceInfo applyDiscount(ProductFilter.PriceInfo priceInfoItem1) {
        ProductFilter.PriceInfo priceInfoItem2 = ProductFilter.getPriceInfo(product);
        return new ProductFilter.PriceInfo(priceInfoItem2.details, priceInfoItem1.details);
    }

    public static class Discount {
        public final String buyCount;
        public final String freeCount;

        public Discount(String buyCount, String freeCount) {
            this.buyCount = buyCount;
            this.freeCount = freeCount;
        }

        public static String getBuyCount(Discount discount) {
            return discount.buyCount;
        }
    }

    public DiscountLink(Product2 product, Discount discount, Product2 reward) {
        this.product = product;
        this.discount = discount;
        this.reward = reward;
    }
}
