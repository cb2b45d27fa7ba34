/*
 * Runnable that empties the whole given history store through clearAll; HistoryStyle uses it as
 * the confirm action of its clear-history dialog.
 */
package app.dictionary.ui2;

import app.folder.HistoryStore;

public class ClearHistoryAction implements Runnable {

    public final HistoryStore store;


    public ClearHistoryAction(final HistoryStyle style, final HistoryStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.clearAll();
    }
}
