package app.download2;

import android.content.Context;
import android.util.Pair;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

/**
 * Downloads one task of the {@link DownloadManager} into its file, resuming a partial file when the task allows it,
 * and reports its progress and its end through the manager.
 */
public class DownloadWorker implements Callable<DownloadWorker> {
    public final Context context;
    public final DownloadManager manager;
    public final DownloadInfo info;
    public final StorageChecker storageChecker;
    public volatile boolean cancelled;

    public DownloadWorker(Context context, DownloadManager manager, DownloadTask request) {
        this.context = context;
        this.manager = manager;
        this.info = new DownloadInfo(request);
        this.info.state = DownloadState.QUEUED;
        this.storageChecker = new StorageChecker(context);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the download as paused or cancelled: its later events are no longer reported. */
    public void setState(DownloadState state) {
        info.state = state;
        info.result = state == DownloadState.PAUSED ? DownloadResult.PAUSED : DownloadResult.CANCELED;
        cancelled = true;
    }

    @Override
    public DownloadWorker call() {
        HttpURLConnection connection = null;
        try {
            info.startTime = System.currentTimeMillis();
            long existing = info.request.resumable && info.targetFile.isFile() ? info.targetFile.length() : 0;
            connection = (HttpURLConnection) info.url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (info.request.headers != null) {
                for (Pair<String, String> header : info.request.headers) {
                    connection.setRequestProperty(header.first, header.second);
                }
            }
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                HttpResponseException.fromHttpResponse(code, connection.getResponseMessage());
            }
            info.acceptsRanges = code == HttpURLConnection.HTTP_PARTIAL;
            info.contentLength = connection.getContentLengthLong();
            info.mimeType = connection.getContentType();
            storageChecker.checkFreeSpace(info, info.contentLength);
            info.downloaded = info.downloadedBytes = info.acceptsRanges ? existing : 0;
            info.state = DownloadState.DOWNLOADING;
            info.result = DownloadResult.RUNNING;
            info.ready = true;
            manager.dispatchEvent(this, info.copy(), DownloadListener.EventType.STATE);
            info.targetFile.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(info.targetFile, info.acceptsRanges)) {
                byte[] buffer = new byte[16384];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return this;
                    }
                    out.write(buffer, 0, length);
                    info.downloaded = info.downloadedBytes += length;
                    long now = System.currentTimeMillis();
                    if (now - info.lastProgressTime >= 500) {
                        if (info.lastProgressTime > 0) {
                            info.speed = (info.downloaded - info.lastProgressBytes) * 1000L / (now - info.lastProgressTime);
                        }
                        info.lastProgressTime = now;
                        info.lastProgressBytes = info.downloaded;
                        manager.dispatchEvent(this, info.copy(), DownloadListener.EventType.PROGRESS);
                    }
                }
            }
            if (info.request.size > 0 && info.targetFile.length() != info.request.size) {
                finish(DownloadResult.SIZE_MISMATCH, null);
            } else {
                finish(DownloadResult.SUCCESSFULL, null);
            }
        } catch (HttpResponseException e) {
            finish(e.errorCode, e);
        } catch (UnknownHostException | ConnectException e) {
            finish(DownloadResult.NETWORK_UNAVAILABLE, e);
        } catch (SocketTimeoutException e) {
            finish(DownloadResult.CONNECTION_TIMEOUT, e);
        } catch (IOException e) {
            finish(DownloadResult.UNKNOWN_ERROR, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return this;
    }

    public final void finish(DownloadResult result, Exception error) {
        if (cancelled) {
            return;
        }
        info.result = result;
        info.state = result == DownloadResult.SUCCESSFULL ? DownloadState.COMPLETED : DownloadState.FAILED;
        info.errorMessage = error != null ? error.getMessage() : null;
        manager.handler.post(new StateChangeTask(manager, this, info.copy()));
    }
}
