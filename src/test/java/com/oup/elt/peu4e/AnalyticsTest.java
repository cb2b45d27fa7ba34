package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.analytics.AnalyticsTracker;
import app.analytics.AnalyticsTracker2;
import app.analytics.AppsFlyerAnalytics;
import app.analytics.FirebaseAnalyticsRouter;
import app.billing.ScanEngine;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.tracking.TrackerSdk;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.SettingsActivity;
import com.torvibex.dictionary.LaunchApplication;

import extras.store.ui.purchase.launch.PurchaseFlow;

import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void openingAScreenReachesTheCataloguesTracker() throws Exception {
        Activity words = Start.fromLauncher();
        // PEU's catalogue names Google Analytics
        Tracker tracker = ((AnalyticsTracker2) LaunchApplication.instance.getAnalytics()).tracker;
        Map<String, String> screen = find(tracker, "&cd", ((ActionBarActivity) words).getActivityName());
        assertEquals("UA-00000000-1", screen.get("&tid"));
        assertEquals("screenview", screen.get("&t"));
        // the word list logs which product it opened
        Map<String, String> event = find(tracker, "&ea", "OPEN_WORDS");
        assertEquals("Action", event.get("&ec"));
        assertEquals(LaunchApplication.getCurrentProduct().key, event.get("&el"));
    }

    static Map<String, String> find(Tracker tracker, String key, String value) {
        for (Map<String, String> hit : tracker.hits) {
            if (value.equals(hit.get(key))) {
                return hit;
            }
        }
        throw new AssertionError("no hit with " + key + "=" + value + " in " + tracker.hits);
    }

    @Test
    public void consentOffStopsTheHits() throws Exception {
        Activity words = Start.fromLauncher();
        AnalyticsTracker2 analytics = (AnalyticsTracker2) LaunchApplication.instance.getAnalytics();
        Tracker tracker = analytics.tracker;
        int sent = tracker.hits.size();

        SettingsActivity.setAdsAgreed(false);
        Start.launch(new Intent(words, SettingsActivity.class));
        assertNull(analytics.tracker);
        assertEquals(sent, tracker.hits.size());
        assertTrue(!LaunchApplication.instance.isAnalyticsEnabled());

        SettingsActivity.setAdsAgreed(true);
        Start.launch(new Intent(words, SettingsActivity.class));
        assertEquals("screenview", analytics.tracker.hits.get(0).get("&t"));
    }

    /** The tracker the catalogue names, as the start makes it. */
    static AnalyticsTracker trackerNamed(JSONArray analyticType) throws Exception {
        Catalog.getInstance().catalogJson.getJSONObject("extra").put("analyticType", analyticType);
        AnalyticsTracker tracker = AnalyticsTracker.create(LaunchApplication.instance, Catalog.getInstance().getAnalyticType());
        tracker.init(LaunchApplication.instance, true);
        return tracker;
    }

    @Test
    public void firebaseAndAppsFlyerTrackersFollowTheConsent() throws Exception {
        Start.fromLauncher();
        JSONArray peu = Catalog.getInstance().catalogJson.getJSONObject("extra").getJSONArray("analyticType");
        try {
            AnalyticsTracker firebase = trackerNamed(new JSONArray().put("firebase"));
            assertTrue(firebase instanceof FirebaseAnalyticsRouter);
            firebase.logEvent("OPEN_ARTICLE", "CROSS_REFERENCE");
            FirebaseAnalytics sdk = FirebaseAnalytics.getInstance(LaunchApplication.instance);
            assertEquals("select_content", sdk.events.get(sdk.events.size() - 1).getString("event"));
            assertEquals("CROSS_REFERENCE", sdk.events.get(sdk.events.size() - 1).getString("label"));
            int logged = sdk.events.size();
            firebase.init(LaunchApplication.instance, false);
            firebase.logEvent("OPEN_ARTICLE", "SESSION_BACK");
            assertEquals(logged, sdk.events.size());
            assertTrue(!sdk.collectionEnabled);

            AnalyticsTracker appsFlyer = trackerNamed(new JSONArray().put("appsflyer").put("devkey"));
            assertTrue(appsFlyer instanceof AppsFlyerAnalytics);
            appsFlyer.logScreen("Word List");
            assertEquals("devkey", TrackerSdk.devKey);
            Map<String, Object> event = TrackerSdk.events.get(TrackerSdk.events.size() - 1);
            assertEquals("screen_open", event.get("event"));
            assertEquals("Word List", event.get("screen_name"));
            int tracked = TrackerSdk.events.size();
            appsFlyer.init(LaunchApplication.instance, false);
            appsFlyer.logScreen("Settings");
            assertEquals(tracked, TrackerSdk.events.size());
        } finally {
            Catalog.getInstance().catalogJson.getJSONObject("extra").put("analyticType", peu);
        }
    }
}
