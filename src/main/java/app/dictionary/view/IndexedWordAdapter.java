/*
 * Word adapter base that records a fixed start index at construction for subclasses to read.
 */
package app.dictionary.view;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

public abstract class IndexedWordAdapter extends BaseWordAdapter {

	public final int index;

	public IndexedWordAdapter(ActionBarActivity activity, Dictionary dictionary, int startIndex) {
		super(activity, dictionary);
		index = startIndex;
	}

}
