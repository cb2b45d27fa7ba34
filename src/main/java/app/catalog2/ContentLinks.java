/*
 * Reads the "help" and "url" sub-objects into localized texts; a null object or a missing key
 * gives an empty text.
 */
package app.catalog2;

import org.json.JSONObject;

public class ContentLinks {
    public final LocalizedText help;

    public final LocalizedText url;

    public ContentLinks(JSONObject json) {
        help = new LocalizedText(json == null ? null : json.optJSONObject("help"));
        url = new LocalizedText(json == null ? null : json.optJSONObject("url"));
    }

}
