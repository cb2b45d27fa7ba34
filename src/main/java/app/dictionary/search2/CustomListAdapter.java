/*
 * Subword list adapter whose item actions go to the WordSearchFragment2 that created it; the word
 * list, its size and the result-list flag are passed straight to the superclass.
 */
package app.dictionary.search2;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

import app.dictionary.ItemActionListener;
import app.dictionary.view.SubwordListAdapter;

public class CustomListAdapter extends SubwordListAdapter {

    public final WordSearchFragment2 owner;
    public CustomListAdapter(WordSearchFragment2 owner, ActionBarActivity activtiy, Dictionary dictionary,
                             int list, int listSize, boolean resultList) {
        super(activtiy, dictionary, list, listSize, resultList);
        this.owner = owner;
    }

    @Override
    public ItemActionListener getSource() {
        return owner;
    }
}
