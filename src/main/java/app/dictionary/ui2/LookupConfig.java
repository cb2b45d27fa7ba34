package app.dictionary.ui2;

/**
 * A brand whose word lookup in an extra base goes through {@link WordFinder}.
 */
public class LookupConfig extends BrandSpecs {
}
