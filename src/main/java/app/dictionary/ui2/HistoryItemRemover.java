/*
 * Runnable that removes one history entry. When run, it reads the item at the stored position in
 * the list and passes it to the owner's HistoryStore.
 */
package app.dictionary.ui2;

import app.dictionary.view.SelectionHelper;
import com.evrivo.core.WordItem;

public class HistoryItemRemover implements Runnable {
    public final int position;
    public final HistoryClearListener owner;
    public final SelectionHelper list;

    public HistoryItemRemover(HistoryClearListener view, SelectionHelper position, int wordItem) {
        this.owner = view;
        this.list = position;
        this.position = wordItem;
    }

    @Override
    public void run() {
        // The item is looked up at run time, so if the list changed after the long click, the
        // stored position may point to a different entry.
        this.owner.presenter.removeItem((WordItem) this.list.getItemAt(this.position));
    }
}
