/*
 * Brand settings that make the feature enabled by default and give null popup text for every word,
 * whatever the dictionary, caller or item.
 */
package app.dictionary.ui2;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

public class DefaultEnabledConfig extends BrandSpecs {
    @Override
    public Boolean isEnabledByDefault() {
        return true;
    }

    @Override
    public String getPopupText(Dictionary dict, ActionBarActivity caller, WordItem item) {
        return null;
    }
}
