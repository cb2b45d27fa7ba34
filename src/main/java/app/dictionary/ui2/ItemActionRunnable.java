/*
 * Runnable that removes one word item from the history store; the item and store are fixed at
 * construction, and each run calls removeItem.
 */
package app.dictionary.ui2;

import app.folder.HistoryStore;

import com.evrivo.core.WordItem;

public class ItemActionRunnable implements Runnable {

    public final HistoryStore store;
    public final WordItem item;


    public ItemActionRunnable(final FlashcardWordsHandler screenX, final HistoryStore store, final WordItem item) {
        this.store = store;
        this.item = item;
    }

    @Override
    public void run() {
        store.removeItem(item);
    }
}
