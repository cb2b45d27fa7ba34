/*
 * Runnable that, when run, empties the HistoryStore given to its constructor by calling clearAll.
 */
package app.dictionary.ui2;

import app.folder.HistoryStore;

public class ActionRunner implements Runnable
{
    public final HistoryStore task;

    public ActionRunner(OaldSettingsProvider handler, HistoryStore task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.clearAll();
    }
}
