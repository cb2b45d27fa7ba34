package app.download2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.catalog.BaseDownloadManager.NotificationTextProvider;
import app.catalog.BaseDownloadManager.StatusTextProvider;
import app.catalog.NotificationFactory;

public class TaskNotifier {

    public static boolean channelCreated;
    public Context context;
    public final ChannelProvider channelProvider;
    public StatusTextProvider textProvider;
    public NotificationManager notificationManager;

    public TaskNotifier(Context context, StatusTextProvider textProvider) {
        this.context = context;
        this.textProvider = textProvider;
        channelProvider = ((NotificationTextProvider) textProvider).getChannelProvider();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (!channelCreated) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.createNotificationChannel(((NotificationFactory) channelProvider).createChannel());
                    channelCreated = true;
                }
            }
        }
    }

    public final Notification buildNotification(DownloadEntry entry, Downloader.DownloadAction action, boolean ongoing) {
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(((NotificationFactory) channelProvider).getChannelId());
        }

        final DownloadEntry parent = entry.parent;
        long lastUpdated = parent.lastUpdated;
        if (lastUpdated == 0) {
            lastUpdated = System.currentTimeMillis();
            parent.lastUpdated = lastUpdated;
        }
        builder.setWhen(lastUpdated);

        builder.setContentIntent(((NotificationFactory) channelProvider).createContentIntent(entry, action));

        builder.setLargeIcon(((NotificationFactory) channelProvider).getLargeIcon(entry));

        builder.setContentTitle(((NotificationTextProvider) textProvider).getText(entry, StatusTextProvider.TextField.TITLE));
        builder.setContentText(((NotificationTextProvider) textProvider).getText(entry, StatusTextProvider.TextField.TEXT));

        builder.setOnlyAlertOnce(true);

        if (ongoing) {
            builder.setOngoing(true);
            builder.setSmallIcon(((NotificationFactory) channelProvider).getIconResource(entry));
            builder.setShowWhen(false);

            if (DownloadEntry.hasProgress(entry)) {
                if (entry.hasSpeed()) {
                    builder.setContentTitle(((NotificationTextProvider) textProvider).getText(entry, StatusTextProvider.TextField.TITLE) + " (" + ((NotificationTextProvider) textProvider).getText(entry, StatusTextProvider.TextField.SPEED) + ")");
                }

                double downloaded = (double) entry.downloaded;
                double total = (double) entry.task.size;
                int progress = (int) (downloaded / total * 100);
                builder.setProgress(100, progress, false);

                if (entry.hasRemaining()) {
                    builder.setContentInfo(((NotificationTextProvider) textProvider).getText(entry, StatusTextProvider.TextField.REMAINING));
                    builder.setContentText(((NotificationTextProvider) textProvider).getText(entry, StatusTextProvider.TextField.SIZE));
                }
            } else {
                builder.setProgress(100, 0, true);
            }
        } else {
            builder.setAutoCancel(true);
            builder.setSmallIcon(((NotificationFactory) channelProvider).getIconResource(entry));
            String subText = ((NotificationTextProvider) textProvider).getText(entry, StatusTextProvider.TextField.SUB_TEXT);
            if (subText != null)
                builder.setSubText(subText);
        }

        return builder.build();
    }

    public void updateNotification(DownloadEntry entry, Downloader.DownloadAction action) {
        int ordinal = entry.state.ordinal();
        // the first two states get the ongoing notification, the next two are not expected here
        if (ordinal == 0 || ordinal == 1) {
            notificationManager.cancel("complete", entry.task.key.hashCode());
            notificationManager.notify("active", entry.task.key.hashCode(), buildNotification(entry, action, true));
        } else if (ordinal == 2 || ordinal == 3) {
            throw new IllegalStateException();
        } else {
            notificationManager.cancel("active", entry.task.key.hashCode());
            notificationManager.notify("complete", entry.task.key.hashCode(), buildNotification(entry, action, false));
        }
    }

    public void cancelNotification(DownloadTask task) {
        notificationManager.cancel("complete", task.key.hashCode());
        notificationManager.cancel("active", task.key.hashCode());
    }
}
