// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), which the registry does not serve: the app's calls
// into it. Events of a started SDK are kept in the app; nothing is sent anywhere.
package app.tracking;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackerSdk {

    public static String devKey;
    public static final List<Map<String, Object>> events = new ArrayList<>();

    public static void init(Application application, String key) {
        devKey = key;
    }

    /** Keeps the event: its name under "event", with its values. */
    public static void track(Context context, String eventName, Map<String, Object> values) {
        if (devKey == null) {
            return;
        }
        Map<String, Object> event = new HashMap<>(values);
        event.put("event", eventName);
        events.add(event);
    }
}
