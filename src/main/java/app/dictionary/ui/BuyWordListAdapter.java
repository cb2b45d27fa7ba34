/*
 * Word list adapter for a words fragment that hands item actions back to that fragment and,
 * outside demo and twelve-words modes, adds a purchase entry to the list.
 */
package app.dictionary.ui;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;
import app.dictionary.view.WordInfo;
import app.dictionary.view.WordListAdapter;
import app.catalog.AppUtils;

public class BuyWordListAdapter extends WordListAdapter {
    public final WordsFragment host;

    public BuyWordListAdapter(WordsFragment host, ActionBarActivity activity, Dictionary dictionary, WordInfo words, DictionaryController controller) {
        super(activity, dictionary, words, controller);
        this.host = host;
        // The "buy" entry is added only when the app is not in demo mode and twelve-words mode is
        // off; either flag keeps it out of the list.
        if (!LaunchApplication.isDemo() && !AppUtils.twelveWordsMode) {
            setBuyItem(new WordItem.WordEntry("buy"));
        }
    }

    @Override
    public ItemActionListener getSource() {
        return host;
    }
}
