package app.dictionary.search.helpers;

import app.dictionary.DictionaryController;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.WordItemListAdapter;

import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;

/**
 * The words of the current word list of the dictionary.
 */
public class DictionaryResultsHelper extends ListHelper {

    public DictionaryResultsHelper(WordsActivity activity, DictionaryController controller) {
        super(activity, controller);
    }

    @Override
    public Type getType() {
        return Type.DICTIONARY;
    }

    @Override
    public BaseWordAdapter getAdapter() {
        final Dictionary dictionary = activity.dictionaryLoader.getDictionary();
        return new WordItemListAdapter(activity, activity.wordsFragment, dictionary,
                dictionary.getCurrentWordlist(), dictionary.getWordCount(), false, true);
    }
}
