/*
 * Orders pairs of a language code and a string resource id by their displayed names, with the
 * all-languages sentinel placed before every other entry.
 */
package app.catalog2;

import android.content.res.Resources;
import android.util.Pair;

import java.util.Comparator;

public final class LanguageNameComparator implements Comparator {

    public final Resources resources;

    public LanguageNameComparator(final Resources resources) {
        this.resources = resources;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        final Pair<String, Integer> obj1 = (Pair<String, Integer>) o1;
        final Pair<String, Integer> obj2 = (Pair<String, Integer>) o2;
        if (LanguageManager.LANG_ALL_LANGUAGES.equals(obj2.first) && LanguageManager.LANG_ALL_LANGUAGES.equals(obj1.first)) {
            return 0;
        }
        if (LanguageManager.LANG_ALL_LANGUAGES.equals(obj1.first)) {
            return -1;
        }
        if (LanguageManager.LANG_ALL_LANGUAGES.equals(obj2.first)) {
            return 1;
        }
        // Uses plain String.compareTo, so the order follows character codes, not locale collation.
        return resources.getString(obj1.second).compareTo(resources.getString(obj2.second));
    }

}
