package com.torvibex.container;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

/**
 * The privacy policy shown once, before an owned product is first opened (its page comes with its issue).
 */
public class OnStartPrivacyPolicyActivity extends ActionBarActivity {

    public static final String POLICY_ACCEPTED_KEY = "privacy_policy_accepted";

    /** The user has not accepted the privacy policy yet. */
    public static boolean isPolicyRequired() {
        return !LaunchApplication.instance.getPreferences().getBoolean(POLICY_ACCEPTED_KEY, false);
    }

    public static void setPolicyAccepted(boolean accepted) {
        LaunchApplication.instance.getPreferences().edit().putBoolean(POLICY_ACCEPTED_KEY, accepted).apply();
    }

    @Override
    public String getActivityName() {
        return "Privacy Policy";
    }
}
