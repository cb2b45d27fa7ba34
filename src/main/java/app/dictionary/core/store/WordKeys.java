package app.dictionary.core.store;

import android.text.TextUtils;

/**
 * Keys that name a word by its parts.
 */
public class WordKeys {

    /**
     * @return the non-empty parts joined by ", "
     */
    public static String join(String... parts) {
        final StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
