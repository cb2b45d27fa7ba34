/*
 * Runnable that removes every entry from the given history store by calling clearAll each time it
 * runs.
 */
package app.dictionary.ui2;

import app.folder.HistoryStore;

public class HistoryRefreshAction implements Runnable {

    public final HistoryStore store;


    public HistoryRefreshAction(final PublisherDictionaryConfig configX, final HistoryStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.clearAll();
    }

}
