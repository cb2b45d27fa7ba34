// Stand-in for Google Analytics' Tracker (play-services-analytics): a sent hit is kept in hits, with the tracker's own
// parameters, and goes nowhere else.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final Map<String, String> params = new HashMap<>();
    public final List<Map<String, String>> hits = new ArrayList<>();

    public void set(String key, String value) {
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        hits.add(all);
    }
}
