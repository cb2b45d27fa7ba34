package com.torvibex.container;

import com.torvibex.ChildDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

import app.drawer.AppProduct;

/**
 * The settings screen (its list comes with the settings issue) and the settings the rest of the app reads.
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
    public AppProduct getItemType() {
        return AppProduct.SETTINGS;
    }

    @Override
    public String getActivityName() {
        return "Settings";
    }
}
