/*
 * Holds a favourite's display label, a list of highlight label pairs and a format version, and
 * converts them to and from a JSON object keyed "v", "HighlightLabels" and "Label". toJson and
 * fromJson both reject a negative version, so the MIN_VALUE default forces callers to set a
 * version before serialising. parse wraps fromJson for raw text, and both return null on failure
 * instead of throwing.
 */
package app.favourites;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteExtras {
    public String label;
    /**
     * Each pair is written as a two-element JSON array, first value then second.
     */
    public final List<Pair<String, String>> highlightLabels = new ArrayList<>();
    public int version = Integer.MIN_VALUE;

    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            // IllegalStateException is not a JSONException, so it escapes the catch below and
            // reaches the caller.
            if (version < 0) {
                throw new IllegalStateException("Cant use Extras without version");
            }
            ret.put("v", version);
            // The key is left out when there are no pairs; fromJson reads a missing key as an
            // empty list.
            if (!highlightLabels.isEmpty()) {
                JSONArray array = new JSONArray();
                for (Pair<String, String> pair : highlightLabels) {
                    JSONArray p = new JSONArray();
                    p.put(pair.first);
                    p.put(pair.second);
                    array.put(p);
                }
                ret.put("HighlightLabels", array);
            }
            ret.put("Label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static FavouriteExtras fromJson(JSONObject object) {
        try {
            FavouriteExtras ret = new FavouriteExtras();
            ret.version = object.getInt("v");
            if (ret.version < 0) {
                throw new IllegalStateException("Cant use Extras without version");
            }
            if (object.has("HighlightLabels")) {
                JSONArray array = object.getJSONArray("HighlightLabels");
                for (int i = 0; i < array.length(); ++i) {
                    JSONArray p = array.getJSONArray(i);
                    // Inner arrays that do not hold exactly two items are skipped without error;
                    // for example a one-element array adds nothing.
                    if (2 == p.length()) {
                        ret.highlightLabels.add(Pair.create(p.getString(0), p.getString(1)));
                    }
                }
            }
            ret.label = object.getString("Label");
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static FavouriteExtras parse(String string) {
        try {
            return FavouriteExtras.fromJson(new JSONObject(string));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
