package app.catalog;

/**
 * Restore task results.
 */
public enum RestoreResult {

  /** Task completed normally. */
  SUCCESS,

  /** Task failed. */
  ERROR,

  /** Task was canceled. */
  CANCELED
}
