/*
 * Gives the action bar a branded look while the navigation drawer is open and restores it when the
 * drawer closes. Opening saves the current product and the bar's title and subtitle, turns on home
 * and logo display and clears the subtitle. It then shows either the brand logo with no title or
 * the app icon with the full app name. Closing hands the saved values to the brand specs to
 * rebuild the bar, so each close uses the values saved by the latest open.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.StartTranslateActivity;

import app.dictionary.ui2.BrandSpecs;
import app.catalog2.Product2;

public class StartDrawerListener extends androidx.appcompat.app.ActionBarDrawerToggle {
    public final StartTranslateActivity activity;
    public Product2 savedSettings;
    public CharSequence savedSource;
    public CharSequence savedTarget;

    public StartDrawerListener(StartTranslateActivity activity, Activity host, DrawerLayout layout, int openResId, int closeResId) {
        super(host, layout, openResId, closeResId);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // These values are saved before any change, so the close can restore what was shown.
        savedSettings = LaunchApplication.getCurrentProduct();
        savedSource = activity.getSupportActionBar().getTitle();
        savedTarget = activity.getSupportActionBar().getSubtitle();
        Drawable drawable = BrandSpecs.getInstance().getActionBarLogo(activity);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
        activity.getSupportActionBar().setSubtitle((CharSequence) null);
        // A brand logo replaces the title; when there is none, the default icon and the full app
        // name are used.
        if (drawable != null) {
            activity.getSupportActionBar().setLogo(drawable);
            activity.getSupportActionBar().setTitle((CharSequence) null);
        } else {
            activity.getSupportActionBar().setLogo(R.drawable.icon);
            activity.getSupportActionBar().setTitle(activity.getString(R.string.mapp_name_full));
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // If the drawer closes without having opened, the saved values are still null.
        BrandSpecs.getInstance().restoreActionBar(activity, savedSource, savedTarget, savedSettings);
    }
}
