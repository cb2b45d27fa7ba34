package app.download2;

/**
 * Result of a download task, reported with every {@link DownloadStatus}.
 */
public enum DownloadResult {
    PENDING,
    RUNNING,
    PAUSED,
    CANCELED,
    SUCCESSFULL,
    NETWORK_UNAVAILABLE,
    CONNECTION_TIMEOUT,
    HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT,
    HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER,
    HTTP_CODE_all_UNHANDLED_OTHER,
    TOO_MANY_REDIRECTS,
    CANNOT_RESUME,
    SIZE_MISMATCH,
    BAD_URL,
    STORAGE_ERROR,
    STORAGE_INSUFFICIENT_SPACE,
    UNKNOWN_ERROR;

    public boolean isError() {
        return ordinal() > SUCCESSFULL.ordinal();
    }
}
