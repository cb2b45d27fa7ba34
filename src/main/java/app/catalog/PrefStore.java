package app.catalog;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;

/**
 * The preference files of the app, one for each area.
 */
public enum PrefStore {
    Bases,
    BuyState,
    Catalog,
    Filter,
    FirstUse,
    Flashcards,
    HideBlocks,
    HistoryFavorites,
    ProductState,
    QuizBaseVersion,
    SerialExpNotifier,
    Spelling,
    Themes;

    /** Preferences are shared with the other processes of the app (debug builds). */
    public static boolean debugMode;

    /** The test mode screen is active: the dictionary state is not saved. */
    public static boolean testMode;

    public static SharedPreferences getPreferences(Context context, PrefStore store) {
        return getPreferences(context, store, false);
    }

    /**
     * @param multiProcess the file is read by more than one process of the app
     */
    public static SharedPreferences getPreferences(Context context, PrefStore store, boolean multiProcess) {
        return context.getSharedPreferences(store.getFileName(context),
                multiProcess || debugMode ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public String getFileName(Context context) {
        return context.getPackageName() + "_" + name();
    }

    public SharedPreferences getPreferences() {
        return getPreferences(LaunchApplication.instance, this);
    }
}
