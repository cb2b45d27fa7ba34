package com.torvibex.container;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.oup.elt.peu4e.R;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

import app.drawer.AppProduct;

/**
 * The settings screen ({@link SettingsFragment}) and the settings the rest of the app reads.
 */
public class SettingsActivity extends ChildDrawerActivity {

    public static final String ADS_AGREED_KEY = "key_ads_agree";
    public static final String NEWS_ENABLED_KEY = "key_news_enabled";

    /** The user agreed to analytics and ads. */
    public static void setAdsAgreed(boolean agreed) {
        LaunchApplication.instance.getPreferences().edit().putBoolean(ADS_AGREED_KEY, agreed).apply();
        LaunchApplication.instance.getAnalytics().init(LaunchApplication.instance, agreed);
    }

    public static boolean isNewsEnabled() {
        return LaunchApplication.instance.getPreferences().getBoolean(NEWS_ENABLED_KEY, true);
    }

    public static void setNewsEnabled(boolean enabled) {
        LaunchApplication.instance.getPreferences().edit().putBoolean(NEWS_ENABLED_KEY, enabled).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getLayoutInflater().inflate(R.layout.settings_activity, (ViewGroup) rootView.findViewById(R.id.content_frame), true);
        setContentView(rootView);
        onDrawerOpened2(rootView);
        updateToolbar();
    }

    @Override
    public AppProduct getItemType() {
        return AppProduct.SETTINGS;
    }

    @Override
    public String getActivityName() {
        return "Settings";
    }
}
