/*
 * Long-click handler for rows of a word list. It fetches the pressed row's item from the selection
 * helper and passes it, with the screen, activity and history store fixed at construction, to
 * FlashcardWordsHandler.startClearHistory.
 */
package app.dictionary.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.folder.HistoryStore;
import app.dictionary.view.SelectionHelper;

import com.evrivo.core.WordItem;

public class HistoryItemClickListener implements SelectionHelper.ItemLongClickListener {
    public final FlashcardWordsHandler screen;
    public final FragmentActivity activity;
    public final HistoryStore store;


    public HistoryItemClickListener(final FlashcardWordsHandler screen, final FragmentActivity activity, final HistoryStore store) {
        this.screen = screen;
        this.activity = activity;
        this.store = store;
    }

    @Override
    public boolean onItemLongClick(final SelectionHelper selectionHelper, final View v, final int position, final long id) {
        // The cast assumes every row of this list holds a WordItem; any other type throws
        // ClassCastException.
        final WordItem item = (WordItem) selectionHelper.getItemAt(position);
        FlashcardWordsHandler.startClearHistory(screen, activity, item, store);
        // Returns true to report the long click as handled.
        return true;
    }
}
