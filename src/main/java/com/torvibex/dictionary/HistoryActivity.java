package com.torvibex.dictionary;

import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;

/**
 * The history screen (its list comes with the history issue).
 */
public class HistoryActivity extends NavDrawerActivity {

    @Override
    public ActionBarActivity.ScreenType getScreenType() {
        return (ActionBarActivity.ScreenType) getIntent().getSerializableExtra("w");
    }

    @Override
    public String getActivityName() {
        return "History";
    }
}
