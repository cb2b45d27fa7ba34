/*
 * Flag drawable provider that always reports the regular custom-drawable button mode;
 * OrangeBarMode creates it.
 */
package app.dictionary.ui2;

import app.tabs.FlagDrawableProvider;

public class CustomDrawableStyle extends FlagDrawableProvider {
    public CustomDrawableStyle(OrangeBarMode mode) {}

    @Override public ButtonMode getMode() {
        return ButtonMode.REGULAR_CUSTOM_DRAWABLE;
    }
}
