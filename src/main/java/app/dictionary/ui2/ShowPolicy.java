package app.dictionary.ui2;

/**
 * When a warning is shown: never, once ever, or every time.
 */
public enum ShowPolicy {
    NO,
    ONCE,
    ALWAYS
}
