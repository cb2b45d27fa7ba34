package com.torvibex.container;

import android.content.SharedPreferences;

/**
 * The font settings: the article font size, in percent of the normal size, and the text size of the word lists.
 * The settings screen itself comes with its issue.
 */
public class SettingsFontFragment {
    public static final int minFontSize = 50;
    public static final int maxFontSize = 200;
    public static final int defaultFontSize = 100;
    /** Number of seek bar steps between the smallest and the largest article font size. */
    public static final int fontSizeSteps = 15;
    public static final float defaultListTextSize = 18f;

    public static int readFontSize(SharedPreferences preferences) {
        final int size = preferences.getInt("font_size", defaultFontSize);
        return Math.max(minFontSize, Math.min(maxFontSize, size));
    }

    public static float readFontScale(SharedPreferences preferences) {
        return preferences.getFloat("list_text_size", defaultListTextSize);
    }
}
