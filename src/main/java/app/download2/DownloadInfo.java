/*
 * Holds the mutable per-download record that a worker fills in: response metadata, byte counts,
 * timing, retry and error details, and the current state. The constructor derives the fixed
 * destination file and the URL from the request, so a bad key fails when the record is created.
 * copy() makes a snapshot whose source points back at the original, and
 * DownloadManager.dispatchEvent only accepts such snapshots.
 */
package app.download2;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadInfo extends DownloadStatus {
	public final DownloadTask request;
	public boolean acceptsRanges;
    public int errorCode;
    public long contentLength;
    public long downloadedBytes;
    public int retryCount;
    public String etag;
    public String contentType;
    public String lastModified;
    public String mimeType;
    public long lastUpdate;
    public String errorMessage;
    public boolean notifyOnComplete;
    public boolean ready;
    public long startTime;
    public long pausedTime;
    public long lastProgressTime;
    public long lastProgressBytes;
    public long totalSize;
    public DownloadState state;
    public DownloadInfo source;
    public URL url;
    public final File targetFile;
    public boolean notified;

    /**
     * True only for a non-null info that is in DOWNLOADING with at least one byte counted in
     * downloadedBytes; a download still at zero bytes returns false.
     */
    public static boolean hasProgress(DownloadInfo info) {
        return info != null && info.state == DownloadState.DOWNLOADING && info.downloadedBytes > 0;
    }

	public DownloadInfo(DownloadTask request) {
        super(request);
        this.request = request;
        // The destination joins the request's file, used as the parent path, with its fileName as
        // the child.
        this.targetFile = new File(request.file, request.fileName);
        // A malformed key is rethrown as IllegalArgumentException, so no instance exists without a
        // parsed URL.
        try {
            this.url = new URL(request.key);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean isActive() {
        return isRunning();
    }

    /**
     * Being in DOWNLOADING is not enough; ready must also be set.
     */
    public boolean isRunning() {
        return state == DownloadState.DOWNLOADING && ready;
    }

    public boolean hasSpeed() {
        return speed > 0;
    }

    public boolean hasRemaining() {
        // False when speed is zero, and also once the inherited downloaded count has reached the
        // task size.
        return hasSpeed() && task.size > downloaded;
    }

    /**
     * Returns true only on the first call for this instance; later calls return false, and copy()
     * carries the flag over.
     */
    public boolean claimNotification() {
        if (!notified) {
            notified = true;
            return true;
        }

        return false;
    }
  
    public DownloadInfo copy() {
        // Building through the constructor recomputes targetFile and url from the same request
        // rather than copying them.
        DownloadInfo info = new DownloadInfo(request);
        info.acceptsRanges = acceptsRanges;
        info.errorCode = errorCode;
        info.contentLength = contentLength;
        info.downloadedBytes = downloadedBytes;
        info.retryCount = retryCount;
        info.etag = etag;
        info.contentType = contentType;
        info.lastModified = lastModified;
        info.mimeType = mimeType;
        info.lastUpdate = lastUpdate;
        info.errorMessage = errorMessage;
        info.notifyOnComplete = notifyOnComplete;
        info.result = result;
        info.downloaded = downloaded;
        info.speed = speed;
        info.ready = ready;
        info.startTime = startTime;
        info.pausedTime = pausedTime;
        info.lastProgressTime = lastProgressTime;
        info.lastProgressBytes = lastProgressBytes;
        info.totalSize = totalSize;
        info.state = state;
        // The copy records this instance as its source, which is what dispatchEvent and
        // dispatchChunk check for.
        info.source = this;
        info.notified = notified;
        return info;
    }
	
}
