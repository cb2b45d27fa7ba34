/*
 * Word list adapter that forwards item actions to its WordSearchFragment2 owner.
 */
package app.dictionary.search2;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

import app.dictionary.ItemActionListener;
import app.dictionary.view.AbstractWordListAdapter;

public class PictureListAdapter extends AbstractWordListAdapter {

    public final WordSearchFragment2 owner;
    public PictureListAdapter(WordSearchFragment2 owner, ActionBarActivity activtiy, Dictionary dictionary,
                              int list, int listSize, boolean resultList) {
        super(activtiy, dictionary, list, listSize, resultList);
        this.owner = owner;
    }

    @Override
    public ItemActionListener getSource() {
        return owner;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
