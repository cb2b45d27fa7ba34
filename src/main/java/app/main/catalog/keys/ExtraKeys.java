package app.main.catalog.keys;

/**
 * Keys of the intent extras the dictionary screen is started with from outside the app.
 */
public class ExtraKeys {
    /** The key of the product to open. */
    public static final String EXTRA_PRODUCT = "extra_product";

    /** Set on the intents of home screen shortcuts. */
    public static final String SHORTCUT_KEY = "extra_from_shortcut";
}
