package app.dictionary.helpers.list;

import app.dictionary.search.helpers.DictionaryResultsHelper;

import com.torvibex.dictionary.WordsActivity;

/**
 * The buffer list of the search screen: the words of the current list kept beside the results.
 */
public class ExtrasHelper extends DictionaryResultsHelper {

    public ExtrasHelper(WordsActivity activity) {
        super(activity, activity.product);
    }

    @Override
    public Type getType() {
        return Type.BUFFER;
    }
}
