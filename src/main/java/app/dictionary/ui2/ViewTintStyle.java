/*
 * Theme selector whose applyBackground paints a view with the colour named "insight_new_color"
 * when the view's id is R.id.wvd. Any other view gets the selector's current colour resource, and
 * the selector returns itself for chaining.
 */
package app.dictionary.ui2;

import android.view.View;

import app.catalog.ThemeSelector;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;

public class ViewTintStyle extends ThemeSelector {

    public ViewTintStyle(DictionaryAppConfig dv_tag, int forceColor, Theme... themes) {
        super(forceColor, themes);
    }

    @Override
    public ThemeSelector applyBackground(View layout) {
        if(R.id.wvd == layout.getId()) {
            layout.setBackgroundColor(layout.getContext().getResources().getColor(ResourceUtils.getColorId("insight_new_color")));
        }else {
            layout.setBackgroundColor(layout.getContext().getResources().getColor(getColorRes()));
        }
        return this;
    }

}
