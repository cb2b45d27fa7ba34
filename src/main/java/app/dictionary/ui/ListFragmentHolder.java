/*
 * Search result adapter built for a words fragment. It passes every construction argument to the
 * base adapter and reports the fragment as the source of item actions.
 */
package app.dictionary.ui;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

import app.dictionary.ItemActionListener;
import app.dictionary.view.SearchResultAdapter;

public class ListFragmentHolder extends SearchResultAdapter {

	public final WordsFragment owner;


	public ListFragmentHolder(WordsFragment owner, ActionBarActivity activity, Dictionary dictionary, int blockSize, int windowSize, boolean isRunningHead, boolean isWordList) {
		super(activity, dictionary, blockSize, windowSize, isRunningHead, isWordList);
		this.owner = owner;
	}


	@Override
	public ItemActionListener getSource() {
		return owner;
	}

}
