/*
 * Forwards data-set change and invalidation events to the CursorWordAdapter so that its views
 * refresh or are dropped.
 */
package app.dictionary.view;

import android.database.DataSetObserver;

public class AdapterDataObserver extends DataSetObserver {
    public final CursorWordAdapter adapter;

    public AdapterDataObserver(CursorWordAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
