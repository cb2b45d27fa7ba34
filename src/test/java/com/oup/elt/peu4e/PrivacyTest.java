package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.torvibex.container.OnStartPrivacyPolicyActivity;
import com.torvibex.container.SettingsAnalyticsActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void theStartShowsThePrivacyPolicyOverTheDictionaryUntilAccepted() throws Exception {
        Activity policy = startPolicy();
        assertTrue(page(policy).contains("keeps your history, favourites, notes and settings on this device only"));
        policy.findViewById(R.id.accept).performClick();
        assertTrue(policy.isFinishing());

        // the next start goes to the dictionary alone
        Activity launcher = launcher();
        assertEquals(WordsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void theAnalyticsLinkOfThePolicyOpensTheConsentWhichIsKept() throws Exception {
        Activity policy = startPolicy();
        WebView web = policy.findViewById(R.id.privacy_web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "shdd:/adjust_google_analytics");
        Intent next = shadowOf(policy).getNextStartedActivity();
        assertEquals(SettingsAnalyticsActivity.class.getName(), next.getComponent().getClassName());

        Activity consent = Start.launch(next);
        CheckBox box = consent.findViewById(R.id.analytics_switch);
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(LaunchApplication.instance.isAnalyticsEnabled());
        assertFalse(((CheckBox) Start.launch(next).findViewById(R.id.analytics_switch)).isChecked());
    }

    /** The launcher's screen; it starts the dictionary, and the policy screen over it when the policy is due. */
    static Activity launcher() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Activity launcher = Start.launch(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** The sample catalogue's PEU is free, so owned: its first start shows the policy. */
    static Activity startPolicy() throws Exception {
        Activity launcher = launcher();
        Intent policy = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnStartPrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(WordsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        return Start.launch(policy);
    }

    static String page(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) a.findViewById(R.id.privacy_web)).getLastLoadDataWithBaseURL().data;
    }
}
