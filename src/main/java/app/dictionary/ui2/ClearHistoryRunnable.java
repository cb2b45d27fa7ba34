/*
 * Runnable that clears all entries of the held history store when run; PublisherBrandMode hands it
 * to a yes/no dialog.
 */
package app.dictionary.ui2;

import app.folder.HistoryStore;

public class ClearHistoryRunnable implements Runnable {
    public final HistoryStore task;

    public ClearHistoryRunnable(PublisherBrandMode brandMode, HistoryStore task) {

        this.task = task;
    }

    @Override
    public void run() {
        task.clearAll();
    }
}
