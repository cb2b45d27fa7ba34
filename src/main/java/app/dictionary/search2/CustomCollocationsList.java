/*
 * Subword list adapter used by CollocationsFragment for custom word lists. The fragment fills the
 * inherited highlightedWords, and getSource sends row actions back to the fragment.
 */
package app.dictionary.search2;

import app.dictionary.ItemActionListener;
import app.dictionary.view.SubwordListAdapter;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

public class CustomCollocationsList extends SubwordListAdapter {
    public final CollocationsFragment owner;

    public CustomCollocationsList(CollocationsFragment fragment, ActionBarActivity activity, Dictionary dict, int i, int size, boolean full_list) {
        super(activity, dict, i, size, full_list);
        this.owner = fragment;
    }

    @Override
    public ItemActionListener getSource() {
        return owner;
    }
}
