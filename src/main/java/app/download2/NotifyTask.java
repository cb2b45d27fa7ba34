/*
 * Delivers one dispatched event on the manager's handler thread: it drops the event if the worker
 * was cancelled, refreshes the notification when the request's paused flag is set, then passes the
 * snapshot to each listener in the captured queue.
 */
package app.download2;

import java.util.concurrent.ConcurrentLinkedQueue;

public class NotifyTask implements Runnable {
	public final DownloadManager manager;
    public final DownloadWorker task;
    public final DownloadInfo info;	
    public final ConcurrentLinkedQueue listeners;
    public final DownloadListener.EventType state;
 

    public NotifyTask(DownloadManager manager, DownloadWorker task, DownloadInfo info, DownloadListener.EventType state, ConcurrentLinkedQueue listeners) {
		this.manager = manager;
        this.task = task;
        this.info = info;
        this.state = state;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        // Events still queued when the worker is cancelled are discarded.
        if (task.isCancelled()) {
            return;
        }

        DownloadInfo info = this.info;
        if (info.request.paused) {
            manager.notifier.updateNotification(info, state);
        }

        // The raw queue is cast back to its element type; iteration follows the snapshot order,
        // foreground listener first.
        for (DownloadListener listener : (ConcurrentLinkedQueue<DownloadListener>) this.listeners) {
            listener.onEvent(this.info, state);
        }
    }
	
}
