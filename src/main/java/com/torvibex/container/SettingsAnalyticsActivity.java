package com.torvibex.container;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

/**
 * The analytics consent: the user opts in or out of the usage statistics; the choice is kept and the analytics
 * follow it at once.
 */
public class SettingsAnalyticsActivity extends ActionBarActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_analytics);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.analytics_settings);
        CheckBox consent = (CheckBox) findViewById(R.id.analytics_switch);
        consent.setChecked(LaunchApplication.instance.isAnalyticsEnabled());
        consent.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        SettingsActivity.setAdsAgreed(checked);
        LaunchApplication.instance.getAnalytics().init(getApplication(), checked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getActivityName() {
        return "Analytics";
    }
}
