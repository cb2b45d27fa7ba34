package app.download2;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * Supplies what the download notifications show.
 */
public interface NotificationProvider {
    NotificationChannel createChannel();

    PendingIntent createContentIntent(DownloadStatus info);

    String getChannelId();

    int getIconResource(DownloadStatus info);

    Bitmap getLargeIcon(DownloadStatus info);
}
