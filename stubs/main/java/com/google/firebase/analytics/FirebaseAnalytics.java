// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which the registry does not serve.
// Logged events are kept in the app while collection is enabled; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public final Context context;
    public final List<Bundle> events = new ArrayList<>();
    public boolean collectionEnabled = true;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Keeps the event: its name under "event", with its parameters. */
    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Bundle event = new Bundle(params == null ? new Bundle() : params);
            event.putString("event", name);
            events.add(event);
        }
    }
}
