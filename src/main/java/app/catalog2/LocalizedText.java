/*
 * Locale-to-string map for one piece of catalog text, filled lazily from a JSON object whose keys
 * are locale codes. getLocalizedForLocale tries the system locale first when allowed; getLocalized
 * then falls back from the default locale to "en" to any stored value.
 */
package app.catalog2;

import android.content.Context;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocalizedText {

    public JSONObject source;

    public Map<String, String> translations;

    /**
     * A null source leaves an empty immutable map, so lookups never walk a null source.
     */
    public LocalizedText(JSONObject source) {
        if (source == null) {
            this.translations = Collections.emptyMap();
        } else {
            this.source = source;
        }
    }

    public final String getTranslation(String locale) {
        if (translations == null) {
            translations = new HashMap<String, String>();
            AppUtils.forEachKey(source, new EntryCollector(this));
        }
        return translations.get(locale);
    }


    public String getLocalizedForLocale(Context context, LocaleChoice locale) {
        String result = null;
        if (locale.useSystem) {
            String systemLocale = context.getString(R.string.locale);
            result = getTranslation(systemLocale);
            if (result != null) {
                return result;
            }
        }
        return getLocalized(locale);
    }

    public String getLocalized(LocaleChoice locale) {
        String result = getTranslation(locale.defaultLocale);
        if (result == null) {
            result = getTranslation("en");
            if (result == null) {
                // As a last resort this returns the first value HashMap iteration yields, so which
                // one is unspecified; it gives null when the map is empty.
                for (String key : translations.values()) {
                    result = key;
                    break;
                }
            }
        }
        return result;
    }
}
