package app.catalog;

/**
 * Type of product refers on id.
 */
public enum ProductType {

  /** Normal product id. */
  NORMAL,

  /** Update product id. */
  UPDATE
}
