/*
 * A ThemeSelector whose getCount always returns the fixed value passed as type2 at construction.
 */
package app.dictionary.ui2;

import app.catalog.ThemeSelector;

public class CountedSection extends ThemeSelector {
    public final int count;

    public CountedSection(PartnerBrandSpecs config, int type, Theme[] theme, int type2) {
        super(type, theme);
        this.count = type2;
    }

    @Override
    public int getCount() {
        return count;
    }
}
