/*
 * Runs downloads on a six-thread pool and tracks each running request in an ordered map from
 * request to its worker and future. startDownload adds an entry; pauseDownload, cancelDownload or
 * StateChangeTask removes it, and each of them then calls updateWakeLock so a service and a
 * partial wake lock are held while the map is non-empty. Events are delivered by posting a
 * NotifyTask to the Handler together with a snapshot of the listeners, foreground listener first.
 */
package app.download2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.catalog.BaseDownloadManager;
import app.storage.StorageUtils;

public class DownloadManager {

	
    public final Context context;
	
    public final ExecutorService executor;
    public final TaskNotifier notifier;
	
    public final Handler handler;
    public final LinkedList<DownloadListener> listeners;

    /**
     * Insertion-ordered map keyed by request; lookups rely on DownloadTask's equality, and an
     * entry lives from startDownload until it is paused, cancelled or removed by StateChangeTask.
     */
    public final LinkedHashMap<DownloadTask, Pair<DownloadWorker, Future<DownloadWorker>>> tasks;

    public PowerManager.WakeLock wakeLock;
    /**
     * Set directly by callers; getListeners places it ahead of every registered listener.
     */
    public DownloadListener foregroundListener;

	public DownloadManager(Context context, BaseDownloadManager.StatusTextProvider notificationText) {
        // check thread
        StorageUtils.checkThread();

        this.context = context;
        // The no-argument Handler binds to the looper of the constructing thread, which is where
        // posted NotifyTasks run.
        this.handler = new Handler();
        // At most six workers run at once; further submissions wait in the pool's queue.
        this.executor = Executors.newFixedThreadPool(6);
        this.tasks = new LinkedHashMap<DownloadTask, Pair<DownloadWorker, Future<DownloadWorker>>>();
        this.listeners = new LinkedList<DownloadListener>();
        this.notifier = new TaskNotifier(context, notificationText);
    }	

    public final LinkedList<DownloadListener> getListeners() {
        // The list is copied under the lock so callers can iterate it while others add or remove
        // listeners.
        synchronized (listeners) {
            LinkedList<DownloadListener> result = new LinkedList<DownloadListener>(listeners);

            if (foregroundListener != null) {
                result.addFirst(foregroundListener);
            }

            return result;
        }
    }

    public void addListener(DownloadListener listener) {
        // check thread
        StorageUtils.checkThread();

        synchronized (listeners) {
            // Removing first keeps each listener registered once; re-adding puts it at the front,
            // so the newest listener is notified right after the foreground one.
            listeners.remove(listener);
            listeners.addFirst(listener);
        }
    }

    public void dispatchEvent(DownloadWorker task, DownloadInfo info, DownloadListener.EventType type) {
        // Only snapshots made by DownloadInfo.copy() have a source, so passing the live record
        // throws.
        if (info.source == null) {
            throw new IllegalArgumentException();
        }

        // Listeners are captured now; one added after this call does not receive this event.
        ConcurrentLinkedQueue<DownloadListener> listeners = new ConcurrentLinkedQueue<DownloadListener>(getListeners());
        handler.post(new NotifyTask(this, task, info, type, listeners));
    }

    public void dispatchChunk(DownloadWorker task, DownloadInfo info, byte[] buffer, int length) {
        if (info.source == null) {
            throw new IllegalArgumentException();
        }
    }	

    public boolean startDownload(DownloadTask request) {
        StorageUtils.checkThread();

        // A request that is already tracked is not started twice and yields false.
        if (tasks.containsKey(request)) {
            return false;
        }

        DownloadWorker task = new DownloadWorker(context, this, request);
        // The entry is stored before updateWakeLock so the now non-empty map starts the service
        // and acquires the lock.
        tasks.put(request, Pair.create(task, executor.submit(task)));
        
        updateWakeLock();

        return true;
    }

    public LinkedList<DownloadListener> getAllListeners() {
        // check thread
        StorageUtils.checkThread();

        return getListeners();
    }

    public void removeListener(DownloadListener listener) {
        // check thread
        StorageUtils.checkThread();

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean cancelDownload(DownloadTask request) {
        StorageUtils.checkThread();

        if (!tasks.containsKey(request)) {
            return false;
        }
        notifier.cancelNotification(request);

        // The entry is removed before updateWakeLock so cancelling the last download releases the
        // lock; cancel(true) interrupts the worker's thread if it is running.
        Pair<DownloadWorker, Future<DownloadWorker>> pair = tasks.remove(request);
        pair.first.setState(DownloadState.CANCELED);
        pair.second.cancel(true);

        updateWakeLock();

        return true;
    }

    public boolean isTracked(DownloadTask request) {
        StorageUtils.checkThread();
        return tasks.containsKey(request);
    }	
	
    // keeps the service and a wake lock alive while any download is tracked
    public final void updateWakeLock() {
        // For example, the first startDownload sees one entry and no lock, so it starts
        // DownloadService and acquires; the call that empties the map stops the service and
        // releases, and nulling the field lets the next start acquire again.
        if (tasks.isEmpty()) {
            if (wakeLock != null) {
                context.stopService(new Intent(context, DownloadService.class));
                wakeLock.release();
                wakeLock = null;
            }
        } else if (wakeLock == null) {
            context.startService(new Intent(context, DownloadService.class));
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName() + " HTTP DOWNLOADER");
            wakeLock.acquire();
        }
    }	
	
	
    public boolean pauseDownload(DownloadTask request) {
        StorageUtils.checkThread();

        if (!tasks.containsKey(request)) {
            return false;
        }

        notifier.cancelNotification(request);

        Pair<DownloadWorker, Future<DownloadWorker>> pair = tasks.remove(request);
        // Same sequence as cancelDownload except the worker is marked PAUSED; with the entry gone,
        // a later startDownload for the same request creates a new worker.
        pair.first.setState(DownloadState.PAUSED);
        pair.second.cancel(true);

        updateWakeLock();

        return true;
    }

    /**
     * Only clears the notification; the tasks map and any running worker are left as they are.
     */
    public void forget(DownloadTask request) {
        StorageUtils.checkThread();

        notifier.cancelNotification(request);
    }	
}
