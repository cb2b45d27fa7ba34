package app.download2;

public enum DownloadState {
    QUEUED,
    DOWNLOADING,
    PAUSED,
    CANCELED,
    COMPLETED,
    FAILED
}
