/*
 * BrandSpecs variant that only reports hasNonEmptyTitles as false.
 */
package app.dictionary.ui2;

public class OfflineDictionary extends BrandSpecs {

    @Override
    public boolean hasNonEmptyTitles() {
        return false;
    }
}
