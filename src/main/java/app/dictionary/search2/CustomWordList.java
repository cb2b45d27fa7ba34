package app.dictionary.search2;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

import app.dictionary.ItemActionListener;
import app.dictionary.view.SubwordListAdapter;

/**
 * The results of a search list whose words open their sub-words in place.
 */
public class CustomWordList extends SubwordListAdapter {
    public final WordSearchFragment2 owner;

    public CustomWordList(WordSearchFragment2 owner, ActionBarActivity activity, Dictionary dictionary, int listIndex,
                          int count, boolean useCache) {
        super(activity, dictionary, listIndex, count, useCache);
        this.owner = owner;
    }

    @Override
    public ItemActionListener getSource() {
        return owner;
    }
}
