/*
 * Bridges AdapterView long clicks to a SelectionHelper listener, passing the helper instead of the
 * AdapterView. The returned boolean tells the list whether the long click was consumed.
 */
package app.dictionary.view;

import android.view.View;
import android.widget.AdapterView;

public class ItemLongClickAdapter implements AdapterView.OnItemLongClickListener {
    public final SelectionHelper.ItemLongClickListener listener;
    public final ListViewSelectionHelper listView;

    public ItemLongClickAdapter(ListViewSelectionHelper listView, SelectionHelper.ItemLongClickListener listener) {
        this.listView = listView;
        this.listener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return listener.onItemLongClick(listView, view, position, id);
    }
}
