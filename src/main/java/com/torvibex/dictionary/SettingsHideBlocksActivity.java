package com.torvibex.dictionary;

import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;

/**
 * The settings screen for the article blocks that may be hidden (its content comes with its issue).
 */
public class SettingsHideBlocksActivity extends NavDrawerActivity {

    @Override
    public ActionBarActivity.ScreenType getScreenType() {
        return (ActionBarActivity.ScreenType) getIntent().getSerializableExtra("w");
    }

    @Override
    public String getActivityName() {
        return "Hide Blocks Settings";
    }
}
