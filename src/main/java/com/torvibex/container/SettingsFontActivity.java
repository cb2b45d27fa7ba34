package com.torvibex.container;

import android.os.Bundle;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;

/**
 * The font settings screen ({@link SettingsFontFragment}); tells the open screens that the font settings changed.
 */
public class SettingsFontActivity extends NavDrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_font_activity);
        setTitle(R.string.settings_font_size_title);
    }

    @Override
    public ActionBarActivity.ScreenType getScreenType() {
        return (ActionBarActivity.ScreenType) getIntent().getSerializableExtra("w");
    }

    @Override
    public String getActivityName() {
        return "Font Settings";
    }

    public static void updateFontSize() {
        AppUtils.sendLocalBroadcast("settings_article_font_size");
    }

    public static void updateListTextSize() {
        AppUtils.sendLocalBroadcast("settings_list_text_size");
    }
}
