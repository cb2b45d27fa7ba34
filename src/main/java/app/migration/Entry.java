package app.migration;

import org.json.JSONObject;

/**
 * A product an account owned in an earlier version of the app: its catalogue id and its EAN.
 */
public class Entry {
    public final long id;
    public final String key;

    public Entry(long id, String key) {
        this.id = id;
        this.key = key;
    }

    public static Entry fromJson(JSONObject json) {
        return new Entry(json.optLong("id", -1), json.optString("ean", null));
    }
}
