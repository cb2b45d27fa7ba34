package app.dictionary.ui2;

/**
 * The screens that can show the inline management of the dictionary bases.
 */
public enum FragmentTarget {
    CATALOGO_FRGM,
    PRODUCT_FRGM,
    SETTINGS_FRGM
}
