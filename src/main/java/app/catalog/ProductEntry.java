package app.catalog;

/**
 * Type and id combinator.
 */
public class ProductEntry {

  /** Type of product. Normal or Update. */
  public final ProductType type;

  /** String product id. */
  public final String id;

  public ProductEntry(ProductType type, String id) {
    this.type = type;
    this.id = id;
  }
}
