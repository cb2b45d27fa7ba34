/*
 * Brand variant that titles the action bar with the current product's name whenever that product
 * has a key, and uses the base title otherwise. It tints the bar with an orange colour resource
 * and supplies a CustomDrawableStyle for flags.
 */
package app.dictionary.ui2;

import android.content.res.Resources;

import androidx.appcompat.app.ActionBar;

import app.tabs.FlagDrawableProvider;
import app.catalog2.Catalog;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

public class OrangeBarMode extends BrandSpecs {

    @Override
    public String getActionBarTitle(Dictionary d, ActionBarActivity a) {
        return LaunchApplication.getCurrentProduct().key != null ? LaunchApplication.getCurrentProduct().getName() : super.getActionBarTitle(d, a);
    }

    /**
     * Applies the same title rule straight to the bar and removes any subtitle.
     */
    @Override
    public void applyToolbarStyle(Dictionary dic, ActionBar actionBar, ActionBarActivity a) {
        actionBar.setTitle((LaunchApplication.getCurrentProduct().key != null ? LaunchApplication.getCurrentProduct().getName() : super.getActionBarTitle(dic, a)));
        actionBar.setSubtitle((CharSequence)null);

    }

    @Override public int getBarColor(Resources resources) {
        return resources.getColor(R.color.fc_orange);
    }

    @Override public FlagDrawableProvider createDrawableProvider() {
        return new CustomDrawableStyle(this);
    }

}
