/*
 * Static, mutable holder for one SharedPreferences instance; it starts null until assigned.
 */
package app.catalog2;

import android.content.SharedPreferences;

public class PrefsHolder {

    public static SharedPreferences prefs;

}
