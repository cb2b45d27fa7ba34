package com.torvibex.container;

import android.os.Bundle;
import android.view.View;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

/**
 * The privacy policy shown once, over the dictionary when an owned product is first opened, until the user accepts it.
 */
public class OnStartPrivacyPolicyActivity extends ActionBarActivity implements View.OnClickListener {

    public static final String POLICY_ACCEPTED_KEY = "privacy_policy_accepted";

    /** The user has not accepted the privacy policy yet. */
    public static boolean isPolicyRequired() {
        return !LaunchApplication.instance.getPreferences().getBoolean(POLICY_ACCEPTED_KEY, false);
    }

    public static void setPolicyAccepted(boolean accepted) {
        LaunchApplication.instance.getPreferences().edit().putBoolean(POLICY_ACCEPTED_KEY, accepted).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.on_start_privacy_policy);
        getSupportActionBar().setTitle(R.string.privacy_policy);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.privacy_container, new PrivacyPolicyFragment()).commit();
        }
        findViewById(R.id.accept).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setPolicyAccepted(true);
        finish();
    }

    @Override
    public String getActivityName() {
        return "Privacy Policy";
    }
}
