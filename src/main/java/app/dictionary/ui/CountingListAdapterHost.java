/*
 * Word list adapter over a window of the dictionary, starting at offset and spanning itemCount
 * entries; item actions go to the owning words fragment, which getSource returns as the listener.
 */
package app.dictionary.ui;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

import app.dictionary.ItemActionListener;
import app.dictionary.view.AbstractWordListAdapter;

public class CountingListAdapterHost extends AbstractWordListAdapter {
    public final WordsFragment host;

    public CountingListAdapterHost(WordsFragment host, ActionBarActivity activity, Dictionary dictionary, int offset, int itemCount, boolean embraceWords) {
        super(activity, dictionary, offset, itemCount, embraceWords);
        this.host = host;
    }

    @Override
    public ItemActionListener getSource() {
        return host;
    }
}
