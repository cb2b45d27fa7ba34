// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which the registry does not serve.
// Trackers keep their hits in the app (the queue the real library would dispatch); nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public final Context context;
    public boolean autoActivityReports;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** A tracker configured by the xml resource (its string ga_trackingId). */
    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker();
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    tracker.set("&tid", parser.nextText());
                }
            }
        } catch (Exception e) {
            return tracker;
        }
        return tracker;
    }

    public void enableAutoActivityReports(Application application) {
        autoActivityReports = true;
    }
}
