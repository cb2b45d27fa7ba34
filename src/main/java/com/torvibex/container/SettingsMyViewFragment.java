package com.torvibex.container;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import app.catalog.AppUtils;

import java.util.ArrayList;
import java.util.List;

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

    /** The blocks switched on or off in "My view", by block index (a block never set is absent). */
    public static SparseArray<Boolean> readMyViewStates() {
        SparseArray<Boolean> states = new SparseArray<Boolean>();
        SharedPreferences preferences = AppUtils.getDefaultPreferences();
        for (int i = 0; i < 17; i++) {
            if (preferences.contains("my_view_block_" + i)) {
                states.put(i, preferences.getBoolean("my_view_block_" + i, true));
            }
        }
        return states;
    }

    /** The thematic blocks (by index) that "My view" shows. */
    public static List<Integer> getEnabledThematicIds() {
        List<Integer> ids = new ArrayList<Integer>();
        SparseArray<Boolean> states = readMyViewStates();
        for (int i = 0; i < states.size(); i++) {
            if (states.valueAt(i)) {
                ids.add(states.keyAt(i));
            }
        }
        return ids;
    }
}
