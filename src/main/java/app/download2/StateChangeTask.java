/*
 * Ends tracking of a worker's request: it removes the entry from the manager's map, updates the
 * wake lock to match, and dispatches a STATE event with the given snapshot.
 */
package app.download2;

public class StateChangeTask implements Runnable {

    public final DownloadManager manager;
    public final DownloadWorker task;
    public final DownloadInfo info;

    public StateChangeTask(DownloadManager manager, DownloadWorker task, DownloadInfo info) {
        this.manager = manager;
        this.task = task;
        this.info = info;
    }
	
    @Override
    public void run() {
        // For a cancelled worker nothing is done, leaving the map and wake lock untouched.
        if (task.isCancelled()) {
            return;
        }

        manager.tasks.remove(info.request);

        manager.updateWakeLock();
        manager.dispatchEvent(task, info, DownloadListener.EventType.STATE);
    }
	
}
