/*
 * String formatter that removes every U+0323 combining dot below from the text, but only for
 * variant 9. Null text and other variants pass through unchanged.
 */
package app.dictionary.ui2;

import com.evrivo.core.Dictionary;

public class DiacriticStripper extends Dictionary.StringFormatter {
    public DiacriticStripper(PartnerBrandSpecs config) {
    }

    @Override
    public String format(int variant, String str) {
        return (str == null || variant != 9) ? str : str.replaceAll("\u0323", "");
    }
}
