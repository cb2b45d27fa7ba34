/*
 * Callback receiving one JSON key together with the object that holds it.
 */
package app.catalog2;

import org.json.JSONObject;

public interface EntryListener {

    void onEntry(String key, JSONObject json);

}
