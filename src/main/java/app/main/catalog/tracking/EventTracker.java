package app.main.catalog.tracking;

import com.torvibex.dictionary.LaunchApplication;

/**
 * Logs which screen was opened for which product.
 */
public class EventTracker {

    public enum Screen {
        WORDS, ARTICLE, CATALOG, FLASHCARDS, SETTINGS
    }

    public static void track(Screen screen, String productKey) {
        LaunchApplication.instance.getAnalytics().logEvent("OPEN_" + screen.name(), productKey);
    }
}
