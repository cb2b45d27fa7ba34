package app.dictionary;

/**
 * The store the app is distributed through; this build is the Google Play one.
 */
public enum MarketStore {
    GOOGLE,
    SAMSUNG,
    AMAZON;

    public static final MarketStore current = GOOGLE;
}
