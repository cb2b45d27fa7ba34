package app.migration;

import android.content.SharedPreferences;

import app.catalog.PrefStore;

import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the products that an earlier version of the app recorded for an account
 * (a JSON array of {"id", "ean"} kept under "migration_" and the account name).
 */
public class Parser {

    public static class Result {
        public final List<Entry> entries = new ArrayList<Entry>();
    }

    public Result parse(String accountName) throws JSONException {
        Result result = new Result();
        SharedPreferences prefs = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.BuyState, true);
        String json = prefs.getString("migration_" + accountName, null);
        if (json != null) {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                result.entries.add(Entry.fromJson(array.getJSONObject(i)));
            }
        }
        return result;
    }
}
