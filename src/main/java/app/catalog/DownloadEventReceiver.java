/*
 * Broadcast receiver that parses a download broadcast's extras into a DownloadState and passes it
 * to each listener registered on the manager. It returns early when there are no listeners, or
 * when the extras are null or empty.
 */
package app.catalog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.download.DownloadListener;
import app.download.DownloadState;

public class DownloadEventReceiver extends BroadcastReceiver {

    public final BaseDownloadManager downloadManager;

    public DownloadEventReceiver(BaseDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (downloadManager.listeners.isEmpty()) {
            // no reason to parse the event if no listeners are registered
            return;
        }

        Bundle extras = intent.getExtras();

        if (extras == null || extras.isEmpty()) {
            return;
        }

        // An exception from parsing or from any callback is printed, and delivery to the remaining
        // listeners stops at that point.
        try {
            DownloadState state = new DownloadState(extras);

            for (DownloadListener callback : downloadManager.listeners) {
                callback.onDownloadEvent(state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
