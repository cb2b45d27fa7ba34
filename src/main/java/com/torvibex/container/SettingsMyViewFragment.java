package com.torvibex.container;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import app.catalog.AppUtils;

/**
 * "My view" settings: which parts of the articles are shown (the settings screen comes with its issue).
 */
public class SettingsMyViewFragment {

    /**
     * Tells the user once that the blocks shown can be chosen in the "My view" settings.
     */
    public static void showMyViewDialog(ActionBarActivity activity) {
        if (AppUtils.getDefaultPreferences().getBoolean("my_view_hint_shown", false)) {
            return;
        }
        AppUtils.getDefaultPreferences().edit().putBoolean("my_view_hint_shown", true).apply();
        AppUtils.showTitledMessage(activity, activity.getString(R.string.my_view_title), activity.getString(R.string.my_view_hint));
    }
}
