package app.download2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import app.catalog.BaseDownloadManager;
import app.catalog.Stage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads the files of {@link DownloadTask}s over HTTP, one task per key, and reports their {@link DownloadStatus}
 * to the event handler and the listeners on the main thread.
 */
public class Downloader {

    public final Context context;
    public final BaseDownloadManager.NotificationTextProvider textProvider;
    public final NotificationProvider notificationProvider;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    /** Tasks known to the downloader (queued, running or paused), by key. */
    public final LinkedHashMap<String, DownloadStatus> tracked = new LinkedHashMap<>();
    public final HashMap<String, Future<?>> running = new HashMap<>();
    public final LinkedList<DownloadListener> listeners = new LinkedList<>();

    public DownloadListener eventHandler;

    public Downloader(Context context, BaseDownloadManager.NotificationTextProvider textProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.textProvider = textProvider;
        this.notificationProvider = textProvider.createNotificationProvider();
    }

    public void addListener(DownloadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            listeners.addFirst(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public List<DownloadListener> getListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /** Starts the download of a new task, or resumes the known task of that key. */
    public void start(DownloadTask task) {
        DownloadStatus status;
        synchronized (tracked) {
            status = tracked.get(task.key);
            if (status == null || status.task != task && task.file != null) {
                status = new DownloadStatus(task);
                tracked.put(task.key, status);
            }
        }
        status.background = false;
        submit(status);
    }

    /** Resumes in the background the known download of the task's key. */
    public void add(DownloadTask task) {
        DownloadStatus status;
        synchronized (tracked) {
            status = tracked.get(task.key);
        }
        if (status != null) {
            status.background = true;
            submit(status);
        }
    }

    /**
     * Tells whether a download of the task's key is going on; a paused one is started again, unless the user paused
     * it (a task that shows its pause), which goes on when it is started anew.
     */
    public boolean tryStart(DownloadTask task) {
        DownloadStatus status;
        synchronized (tracked) {
            status = tracked.get(task.key);
        }
        if (status == null || status.result == DownloadResult.PAUSED && status.task.paused) {
            return false;
        }
        if (status.result == DownloadResult.PAUSED) {
            submit(status);
        }
        return true;
    }

    public void pause(DownloadTask task) {
        DownloadStatus status = stop(task.key, false);
        if (status != null) {
            status.result = DownloadResult.PAUSED;
            dispatch(status, DownloadListener.EventType.STATE);
        }
    }

    public void cancel(DownloadTask task) {
        DownloadStatus status = stop(task.key, true);
        if (status != null) {
            status.result = DownloadResult.CANCELED;
            dispatch(status, DownloadListener.EventType.STATE);
        }
    }

    /** Forgets a finished task and its notification. */
    public void remove(DownloadTask task) {
        stop(task.key, true);
    }

    public final DownloadStatus stop(String key, boolean forget) {
        DownloadStatus status;
        synchronized (tracked) {
            status = forget ? tracked.remove(key) : tracked.get(key);
            Future<?> future = running.remove(key);
            if (future != null) {
                future.cancel(true);
            }
        }
        if (forget && status != null) {
            cancelNotification(status);
        }
        updateService();
        return status;
    }

    public final void submit(DownloadStatus status) {
        synchronized (tracked) {
            if (running.containsKey(status.task.key)) {
                return;
            }
            status.result = DownloadResult.PENDING;
            running.put(status.task.key, executor.submit(new Worker(status)));
        }
        updateService();
        dispatch(status, DownloadListener.EventType.STATE);
    }

    public final void finish(DownloadStatus status, DownloadResult result) {
        synchronized (tracked) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            running.remove(status.task.key);
        }
        status.result = result;
        updateService();
        dispatch(status, DownloadListener.EventType.STATE);
    }

    public final void dispatch(final DownloadStatus current, final DownloadListener.EventType type) {
        // the event carries the state the task had when it was sent, not the one it has when the main thread runs it
        final DownloadStatus status = new DownloadStatus(current.task);
        status.result = current.result;
        status.downloaded = current.downloaded;
        status.speed = current.speed;
        status.background = current.background;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onEvent(status, type);
                }
                if (status.result == DownloadResult.SUCCESSFULL || status.result.isError()) {
                    // a finished task is known up to its last event, which brings the manager's state up to date
                    synchronized (tracked) {
                        if (tracked.get(status.task.key) == current) {
                            tracked.remove(status.task.key);
                        }
                    }
                }
                for (DownloadListener listener : getListeners()) {
                    listener.onEvent(status, type);
                }
                showNotification(status);
            }
        });
    }

    public final void updateService() {
        boolean busy;
        synchronized (tracked) {
            busy = !running.isEmpty();
        }
        Intent intent = new Intent(context, DownloadService.class);
        try {
            if (busy) {
                context.startService(intent);
            } else {
                context.stopService(intent);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final void showNotification(DownloadStatus status) {
        // the texts and the content intent are those of a catalogue component: a file of no product (a terms
        // document) shows its progress in its own dialog only
        if (notificationProvider == null || status.result == DownloadResult.CANCELED || status.task.extras.get("base") == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(notificationProvider.createChannel());
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationProvider.getChannelId())
                .setSmallIcon(notificationProvider.getIconResource(status))
                .setContentTitle(textProvider.getStatusText(status, Stage.RUNNING))
                .setContentText(textProvider.getStatusText(status, Stage.STARTED))
                .setContentIntent(notificationProvider.createContentIntent(status))
                .setOnlyAlertOnce(true);
        if (status.isActive()) {
            builder.setOngoing(true);
            if (DownloadStatus.isProgressAvailable(status)) {
                builder.setProgress(1000, (int) (status.downloaded * 1000L / status.task.size), false)
                        .setSubText(textProvider.getStatusText(status, Stage.PROGRESS));
            } else {
                builder.setProgress(0, 0, true);
            }
        } else {
            builder.setAutoCancel(true);
            String finished = textProvider.getStatusText(status, Stage.FINISHED);
            if (finished != null) {
                builder.setContentText(finished);
            }
        }
        manager.notify(status.task.key.hashCode(), builder.build());
    }

    public final void cancelNotification(DownloadStatus status) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(status.task.key.hashCode());
        }
    }

    /** Downloads one task into its file, resuming a partial file when the task allows it. */
    public class Worker implements Runnable {
        public final DownloadStatus status;

        public Worker(DownloadStatus status) {
            this.status = status;
        }

        @Override
        public void run() {
            DownloadTask task = status.task;
            File target = new File(task.file, task.fileName);
            HttpURLConnection connection = null;
            try {
                long existing = task.resumable && target.isFile() ? target.length() : 0;
                if (task.size > 0 && existing == task.size) {
                    status.downloaded = existing;
                    finish(status, DownloadResult.SUCCESSFULL);
                    return;
                }
                if (task.size > 0 && task.file.getUsableSpace() < task.size - existing) {
                    finish(status, DownloadResult.STORAGE_INSUFFICIENT_SPACE);
                    return;
                }
                connection = (HttpURLConnection) new URL(task.key).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                if (task.headers != null) {
                    for (Pair<String, String> header : task.headers) {
                        connection.setRequestProperty(header.first, header.second);
                    }
                }
                if (existing > 0) {
                    connection.setRequestProperty("Range", "bytes=" + existing + "-");
                }
                int code = connection.getResponseCode();
                if (code >= 300 && code < 400) {
                    finish(status, DownloadResult.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT);
                    return;
                }
                if (code >= 400 && code < 600) {
                    finish(status, DownloadResult.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER);
                    return;
                }
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    finish(status, DownloadResult.HTTP_CODE_all_UNHANDLED_OTHER);
                    return;
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                status.downloaded = append ? existing : 0;
                synchronized (tracked) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    status.result = DownloadResult.RUNNING;
                }
                dispatch(status, DownloadListener.EventType.STATE);
                task.file.mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out;
                try {
                    out = new FileOutputStream(target, append);
                } catch (IOException e) {
                    in.close();
                    finish(status, DownloadResult.STORAGE_ERROR);
                    return;
                }
                try {
                    byte[] buffer = new byte[16384];
                    long lastReport = System.currentTimeMillis();
                    long lastBytes = status.downloaded;
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        out.write(buffer, 0, length);
                        status.downloaded += length;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= 500) {
                            status.speed = (status.downloaded - lastBytes) * 1000L / (now - lastReport);
                            lastReport = now;
                            lastBytes = status.downloaded;
                            dispatch(status, DownloadListener.EventType.PROGRESS);
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                if (task.size > 0 && target.length() != task.size) {
                    finish(status, DownloadResult.SIZE_MISMATCH);
                    return;
                }
                finish(status, DownloadResult.SUCCESSFULL);
            } catch (MalformedURLException e) {
                finish(status, DownloadResult.BAD_URL);
            } catch (UnknownHostException | ConnectException e) {
                finish(status, DownloadResult.NETWORK_UNAVAILABLE);
            } catch (SocketTimeoutException e) {
                finish(status, DownloadResult.CONNECTION_TIMEOUT);
            } catch (IOException e) {
                if (!Thread.currentThread().isInterrupted()) {
                    finish(status, DownloadResult.UNKNOWN_ERROR);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
