/*
 * Shows download progress and results as system notifications. The constructor creates the
 * notification channel once per process on Android O and later. updateNotification picks an
 * ongoing or a finished notification from the ordinal of the entry's result, and buildNotification
 * fills in text from the StatusTextProvider along with icons and intents from the
 * NotificationFactory. Each task is keyed by its key's hashCode under one of two tags, "active" or
 * "complete", and posting under one tag first cancels the other.
 */
package app.download2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.catalog.BaseDownloadManager.StatusTextProvider;
import app.catalog.NotificationFactory;
import app.catalog.Stage;

public class TaskNotifier {

    /**
     * The flag is static, so every instance shares it. It stays false below Android O, or if no
     * NotificationManager is returned, which lets a later instance try again.
     */
    public static boolean channelCreated;
    public Context context;
    public final NotificationProvider channelProvider;
    public StatusTextProvider textProvider;
    public NotificationManager notificationManager;

    public TaskNotifier(Context context, StatusTextProvider textProvider) {
        this.context = context;
        this.textProvider = textProvider;
        // The provider is cast to NotificationFactory throughout, so the text provider must return
        // that type.
        channelProvider = textProvider.createNotificationProvider();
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

    public final Notification buildNotification(DownloadInfo entry, DownloadListener.EventType action, boolean ongoing) {
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(((NotificationFactory) channelProvider).getChannelId());
        }

        // The timestamp lives on the source entry and is stamped the first time it is seen, so
        // repeated rebuilds keep a stable "when" time instead of moving it forward.
        final DownloadInfo parent = entry.source;
        long lastUpdated = parent.lastUpdate;
        if (lastUpdated == 0) {
            lastUpdated = System.currentTimeMillis();
            parent.lastUpdate = lastUpdated;
        }
        builder.setWhen(lastUpdated);

        builder.setContentIntent(((NotificationFactory) channelProvider).createContentIntent(entry));

        builder.setLargeIcon(((NotificationFactory) channelProvider).getLargeIcon(entry));

        // These are defaults for the title and text; the ongoing branch may replace them with
        // speed and progress text.
        builder.setContentTitle(textProvider.getStatusText(entry, Stage.RUNNING));
        builder.setContentText(textProvider.getStatusText(entry, Stage.STARTED));

        builder.setOnlyAlertOnce(true);

        if (ongoing) {
            builder.setOngoing(true);
            builder.setSmallIcon(((NotificationFactory) channelProvider).getIconResource(entry));
            builder.setShowWhen(false);

            if (DownloadStatus.isProgressAvailable(entry)) {
                if (entry.hasSpeed()) {
                    builder.setContentTitle(textProvider.getStatusText(entry, Stage.RUNNING) + " (" + textProvider.getStatusText(entry, Stage.STATISTIC_SPEED) + ")");
                }

                // The values are converted to double so the division is not integer division. For
                // example, 250 downloaded out of 1000 gives 25 percent; integer division would
                // give 0.
                double downloaded = (double) entry.downloaded;
                double total = (double) entry.task.size;
                int progress = (int) (downloaded / total * 100);
                builder.setProgress(100, progress, false);

                if (entry.hasRemaining()) {
                    builder.setContentInfo(textProvider.getStatusText(entry, Stage.STATISTIC_REMAIN));
                    builder.setContentText(textProvider.getStatusText(entry, Stage.PROGRESS));
                }
            } else {
                // Without known progress, an indeterminate bar is shown.
                builder.setProgress(100, 0, true);
            }
        } else {
            // Finished notifications can be dismissed by tapping, unlike ongoing ones.
            builder.setAutoCancel(true);
            builder.setSmallIcon(((NotificationFactory) channelProvider).getIconResource(entry));
            String subText = textProvider.getStatusText(entry, Stage.FINISHED);
            if (subText != null)
                builder.setSubText(subText);
        }

        return builder.build();
    }

    public void updateNotification(DownloadInfo entry, DownloadListener.EventType action) {
        int ordinal = entry.result.ordinal();
        // the first two states get the ongoing notification, the next two are not expected here
        if (ordinal == 0 || ordinal == 1) {
            // Canceling the other tag first leaves at most one notification per task, moving it
            // between active and complete as the state changes.
            notificationManager.cancel("complete", entry.task.key.hashCode());
            notificationManager.notify("active", entry.task.key.hashCode(), buildNotification(entry, action, true));
        } else if (ordinal == 2 || ordinal == 3) {
            throw new IllegalStateException();
        } else {
            notificationManager.cancel("active", entry.task.key.hashCode());
            notificationManager.notify("complete", entry.task.key.hashCode(), buildNotification(entry, action, false));
        }
    }

    /**
     * Both tags are cleared, because the caller may not know which one is currently shown.
     */
    public void cancelNotification(DownloadTask task) {
        notificationManager.cancel("complete", task.key.hashCode());
        notificationManager.cancel("active", task.key.hashCode());
    }
}
