package app.download2;

/**
 * State of one download task as the {@link Downloader} reports it to its listeners.
 */
public class DownloadStatus {
    public final DownloadTask task;
    public DownloadResult result = DownloadResult.PENDING;
    public long downloaded;
    public long speed;
    public boolean background;

    public DownloadStatus(DownloadTask task) {
        this.task = task;
    }

    public static boolean isProgressAvailable(DownloadStatus status) {
        return status != null && status.result == DownloadResult.RUNNING && status.task.size > 0;
    }

    public boolean isCompleted() {
        return result == DownloadResult.SUCCESSFULL;
    }

    public boolean isActive() {
        return result == DownloadResult.PENDING || result == DownloadResult.RUNNING;
    }

    /**
     * Errors of downloads the user started are shown; those of background downloads are not.
     */
    public boolean shouldShowError() {
        return !background;
    }
}
