/*
 * A ToggleButtonGroup that styles its tabs through StyleProvider. Selecting a tab toggles the
 * view's selected state and applies the active or the regular tab text style, when StyleProvider
 * defines that key.
 */
package app.tabs;

import android.view.ViewGroup;
import android.widget.TextView;

import app.catalog.StyleProvider;

import java.util.ArrayList;

public class TabStyler extends ToggleButtonGroup {
    @Override
    public void setButtonSelected(TextView textView, boolean z) {
        // setSelected is called only when the state changes, but the style is reapplied on every
        // call.
        if (textView.isSelected() != z) {
            textView.setSelected(z);
        }
        StyleProvider.StringKey stringKey = z ? StyleProvider.StringKey.PEU_TAB_ACTIVE : StyleProvider.StringKey.PEU_TAB_REGULAR;
        if (StyleProvider.hasKey(stringKey)) {
            StyleProvider.setText(stringKey, textView, new Object[0]);
        }
    }

    public TabStyler(ViewGroup viewGroup, ArrayList<ButtonEntry> arrayList, SelectionListener selectionListener) {
        super(viewGroup, arrayList, selectionListener);
    }
}
