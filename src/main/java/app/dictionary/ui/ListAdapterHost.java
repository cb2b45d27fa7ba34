/*
 * Word list adapter over a plain list of words that routes item actions to the owning words
 * fragment by returning it from getSource, the role CountingListAdapterHost plays for windowed
 * lists.
 */
package app.dictionary.ui;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;
import app.dictionary.view.WordListAdapter;

import java.util.List;

public class ListAdapterHost extends WordListAdapter {
    public final WordsFragment host;

    public ListAdapterHost(WordsFragment host, ActionBarActivity activity, Dictionary dictionary, List words, DictionaryController controller) {
        super(activity, dictionary, words, controller);
        this.host = host;
    }

    @Override
    public ItemActionListener getSource() {
        return host;
    }

}
