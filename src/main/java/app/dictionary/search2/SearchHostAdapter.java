/*
 * Sub-word list adapter that reports the owner fragment as the listener for item actions; all
 * other behaviour comes from SubwordListAdapter.
 */
package app.dictionary.search2;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

import app.dictionary.ItemActionListener;
import app.dictionary.view.SubwordListAdapter;

public class SearchHostAdapter extends SubwordListAdapter {
    public final DictionaryTabsFragment owner;

    public SearchHostAdapter(final DictionaryTabsFragment owner, final ActionBarActivity activity, final Dictionary d,
                      int selectColor, int starResId, boolean multiWordsStyle) {
        super(activity, d, selectColor, starResId, multiWordsStyle);
        this.owner = owner;
    }

    @Override
    public ItemActionListener getSource() {
        return owner;
    }
}
