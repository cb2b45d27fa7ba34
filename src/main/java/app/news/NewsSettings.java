package app.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.catalog.AppMode;

/**
 * What the app tells the news manager: where it runs, whom the news are for, and how a notification opens them.
 */
public interface NewsSettings {
    Context getContext();

    String getStoredPrcs();

    /** The value of a targeting parameter, or null when the app has none. */
    String getTargetingValue(NewsTarget target);

    /** The screen a notification of the type opens, with the extras of its news item. */
    Intent buildIntent(NewsManager.AdsType type, Bundle extras);

    /** Sent for a targeting parameter the app has no value for. */
    String getPlaceholder();

    AppMode getAppMode();

    NotificationChannelFactory getChannelFactory();

    boolean isDevelopmentMode();

    boolean isNewsEnabled();

    boolean isNewsSupported();
}
