/*
 * Word list adapter that reports item actions to the owning WordListFragment and treats every row
 * as enabled.
 */
package app.dictionary.search2;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

import app.dictionary.ItemActionListener;
import app.dictionary.view.AbstractWordListAdapter;

public class WordListAdapter extends AbstractWordListAdapter {
    public final WordListFragment owner;

    @Override
    public boolean isEnabled(int position) {
        // Every position is enabled, whatever the list contents, so each row accepts taps.
        return true;
    }

    public WordListAdapter(WordListFragment owner, ActionBarActivity activity, Dictionary dictionary, int listId, int count, boolean flag) {
        super(activity, dictionary, listId, count, flag);
        this.owner = owner;
    }

    @Override
    public ItemActionListener getSource() {
        return this.owner;
    }
}
