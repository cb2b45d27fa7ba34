/*
 * Brand variant that finds its splash image by resource name at runtime and reports the AEB
 * product type. Items are speakable, favourites are off and there is no popup text. The action bar
 * always shows an inset logo, with the full app name as title and no subtitle.
 */
package app.dictionary.ui2;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.View;

import app.dictionary.DictionaryController;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

public class SplashMode extends BrandSpecs {

    /**
     * Looks up the "splash_l" drawable in the app's package by name; getIdentifier yields 0 when
     * no such drawable exists.
     */
    @Override
    public int getSplashDrawableId() {
        return LaunchApplication.getAppResources().getIdentifier("splash_l", "drawable", LaunchApplication.instance.getPackageName());
    }

    @Override
    public boolean isSpeakable(WordItem item) {
        return true;
    }

    @Override
    public boolean isFavoriteEnabled() {
        return false;
    }

    @Override
    public String getPopupText(Dictionary d, ActionBarActivity a, WordItem item) {
        return null;
    }

    @Override
    public void setupActionBar(View inflater, ActionBarActivity activity) {
        activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
        activity.getSupportActionBar().setLogo(getActionBarLogo(activity));
        activity.getSupportActionBar().setTitle(activity.getString(R.string.mapp_name_full));
        activity.getSupportActionBar().setSubtitle((CharSequence) null);

    }

    @Override
    public DictionaryController.ProductType getProductType(Product2 product) {
        return DictionaryController.ProductType.AEB;
    }

    /**
     * The inset is 4 dp on the left and half of that on the right. At density 2 that is 8 px and 4
     * px.
     */
    @Override
    public Drawable getActionBarLogo(ActionBarActivity activity) {
        int sidePadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics()));

        return new InsetDrawable(activity.getResources().getDrawable(R.drawable.action_bar_logo),
                sidePadding, 0, sidePadding >> 1, 0);
    }

    /**
     * Logo and icon each get their own newly built drawable. The method always returns true.
     */
    @Override
    public boolean configureActionBar(ActionBarActivity a) {
        a.getSupportActionBar().setLogo(getActionBarLogo(a));
        a.getSupportActionBar().setIcon(getActionBarLogo(a));
        return true;
    }
}
