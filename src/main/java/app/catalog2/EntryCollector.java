/*
 * Key callback that stores each visited key's string value, taken from the given JSON object, in
 * the target text's translations map.
 */
package app.catalog2;

import org.json.JSONObject;

public class EntryCollector implements EntryListener {

    public final LocalizedText target;

    public EntryCollector(LocalizedText target) {
        this.target = target;
    }
    @Override 
    public void onEntry(String key, JSONObject json) {
        target.translations.put(key, json.optString(key));
    }
}
