/*
 * Holds a default locale code and whether the system locale should be tried first, both read from
 * JSON.
 */
package app.catalog2;

import org.json.JSONObject;

public class LocaleChoice {

    public final String defaultLocale;

    public final boolean useSystem;

    public LocaleChoice(JSONObject json) {
        defaultLocale = json.optString("default");
        useSystem = json.optBoolean("use_system");
    }

}
