/*
 * Runnable that empties the held HistoryStore through clearAll each time it runs.
 */
package app.dictionary.ui2;

import app.folder.HistoryStore;

public class DelayedTask implements Runnable {

    public final HistoryStore task;

    public DelayedTask(DictionaryDisplayConfig state, HistoryStore task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.clearAll();
    }
}
