/*
 * Long-press handler that asks for confirmation before deleting the pressed note item.
 */
package app.dictionary.ui;

import android.view.View;

import app.dictionary.view.SelectionHelper;

import com.torvibex.dictionary.NotesActivity;
import com.evrivo.core.WordItem;

public class NotesItemLongClickListener implements SelectionHelper.ItemLongClickListener {
    public final NotesActivity activity;

    public NotesItemLongClickListener(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(SelectionHelper helper, View view, int motionPosition, long id) {
        // The item is read by motion position from the helper, not from the adapter as the tap
        // handler does.
        WordItem item = (WordItem) helper.getItemAt(motionPosition);
        NotesActivity.confirmDelete(activity, item);
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}
