package app.text;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

/**
 * String building helpers.
 */
public class StringUtils {

    /**
     * A builder holding the given parts.
     */
    public static StringBuilder newBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /**
     * The parts one after another. When the first part is a builder, the others are appended to it.
     */
    public static String concat(Object... parts) {
        int start = 0;
        StringBuilder builder;
        if (parts.length > 0 && parts[0] instanceof StringBuilder) {
            builder = (StringBuilder) parts[0];
            start = 1;
        } else {
            builder = new StringBuilder();
        }
        for (int i = start; i < parts.length; i++) {
            builder.append(parts[i]);
        }
        return builder.toString();
    }

    /**
     * The text followed by the separator, or the empty string when there is no text.
     */
    public static String appendSeparator(CharSequence text, String separator) {
        return TextUtils.isEmpty(text) ? "" : concat(text, separator);
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }

    /**
     * A key unique to a class: its name followed by the suffix.
     */
    public static String classKey(Class<?> owner, String suffix) {
        return owner.getName() + suffix;
    }

    public static void putPreference(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
