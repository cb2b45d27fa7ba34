package app.catalog;

/**
 * The parts of a download notification whose text the {@link BaseDownloadManager.NotificationTextProvider} gives.
 */
public enum Stage {
    STARTED,
    RUNNING,
    FINISHED,
    PROGRESS,
    STATISTIC_REMAIN,
    STATISTIC_SPEED
}
