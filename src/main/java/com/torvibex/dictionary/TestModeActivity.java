package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.fragment.TestModePrefs;

/**
 * The hidden test mode of the developers: the preferences of {@link TestModePrefs}.
 */
public class TestModeActivity extends ActionBarActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TestModeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Test mode");
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new TestModePrefs()).commit();
        }
    }

    @Override
    public String getActivityName() {
        return "Test Mode";
    }
}
