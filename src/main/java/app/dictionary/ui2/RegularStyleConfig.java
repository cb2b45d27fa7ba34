/*
 * Flag drawable provider whose mode is always REGULAR; the constructor ignores its config
 * argument.
 */
package app.dictionary.ui2;

import app.tabs.FlagDrawableProvider;

public class RegularStyleConfig extends FlagDrawableProvider {

    public RegularStyleConfig(BrandSpecs cfg) {
    }

    @Override
    public ButtonMode getMode() {
        return ButtonMode.REGULAR;
    }
}
