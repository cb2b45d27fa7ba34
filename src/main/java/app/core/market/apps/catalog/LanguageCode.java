package app.core.market.apps.catalog;

/**
 * Language codes of dictionary directions; {@link #ANY} stands for every language.
 */
public class LanguageCode {
    public static final String ANY = "*";
}
