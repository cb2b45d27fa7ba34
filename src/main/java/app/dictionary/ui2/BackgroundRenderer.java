/*
 * Sets a view's background color and returns this so calls can chain. The view whose id is wvd
 * gets the insight_new_color resource, and every other view gets the color from getColorRes.
 */
package app.dictionary.ui2;

import android.view.View;

import app.catalog.ThemeSelector;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;

public class BackgroundRenderer extends ThemeSelector {

    @Override
    public ThemeSelector applyBackground(View v) {
        if (R.id.wvd==v.getId())
            v.setBackgroundColor(v.getContext().getResources().getColor(ResourceUtils.getColorId("insight_new_color")));
        else
            v.setBackgroundColor(v.getContext().getResources().getColor(getColorRes()));
        return this;
    }

    public BackgroundRenderer(DefaultMode mode, int colorRes, ThemeSelector.Theme... items) {
        super(colorRes, items);
    }
}
