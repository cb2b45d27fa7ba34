package com.torvibex.dictionary;

import android.os.Bundle;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;

/**
 * The settings screen for the article blocks that may be hidden: the blocks to choose from, and a preview.
 */
public class SettingsHideBlocksActivity extends NavDrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_hide_blocks_activity);
        setTitle(R.string.my_view_title);
    }

    /** The blocks are ready: the screen's menu and title follow them. */
    public void refresh() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public ActionBarActivity.ScreenType getScreenType() {
        return (ActionBarActivity.ScreenType) getIntent().getSerializableExtra("w");
    }

    @Override
    public String getActivityName() {
        return "Hide Blocks Settings";
    }
}
