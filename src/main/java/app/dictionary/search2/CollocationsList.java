/*
 * List adapter for collocation search results. It passes its arguments unchanged to
 * SearchResultAdapter and reports the owning CollocationsFragment as the source of item actions,
 * so row actions reach that fragment.
 */
package app.dictionary.search2;

import app.dictionary.ItemActionListener;
import app.dictionary.view.SearchResultAdapter;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

public class CollocationsList extends SearchResultAdapter {
    public final CollocationsFragment owner;

    public CollocationsList(CollocationsFragment fragment, ActionBarActivity activity, Dictionary dict, int i, int size, boolean full_list, boolean out_of_list) {
        super(activity, dict, i, size, full_list, out_of_list);
        this.owner = fragment;
    }

    @Override
    public ItemActionListener getSource() {
        return owner;
    }
}
