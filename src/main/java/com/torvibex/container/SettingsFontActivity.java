package com.torvibex.container;

import app.catalog.AppUtils;

/**
 * The font settings screen (it comes with its issue); tells the open screens that the font settings changed.
 */
public class SettingsFontActivity {

    public static void updateFontSize() {
        AppUtils.sendLocalBroadcast("settings_article_font_size");
    }

    public static void updateListTextSize() {
        AppUtils.sendLocalBroadcast("settings_list_text_size");
    }
}
