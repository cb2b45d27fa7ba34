/*
 * Bridges AdapterView clicks to a SelectionHelper listener. The helper is passed in place of the
 * AdapterView, and view, position and id are passed unchanged.
 */
package app.dictionary.view;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickAdapter implements AdapterView.OnItemClickListener {
    public final SelectionHelper.ItemClickListener listener;
    public final ListViewSelectionHelper listView;

    public ItemClickAdapter(ListViewSelectionHelper listView, SelectionHelper.ItemClickListener listener) {
        this.listView = listView;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onItemClick(listView, view, position, id);
    }
}
