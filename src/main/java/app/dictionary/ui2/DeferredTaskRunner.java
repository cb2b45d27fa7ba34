/*
 * Runnable that, once run, calls clearAll on the HistoryStore it was built with.
 */
package app.dictionary.ui2;

import app.folder.HistoryStore;

public class DeferredTaskRunner implements Runnable {
    public final HistoryStore task;

    public DeferredTaskRunner(CollocationsSettings presenter, HistoryStore task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.clearAll();
    }
}
