package app.news;

import android.app.NotificationChannel;

/**
 * Makes the notification channel the news of a type are posted on (Android 8 and later).
 */
public interface NotificationChannelFactory {
    NotificationChannel create(NewsManager.AdsType type);
}
