package app.dictionary.search.helpers;

import app.dictionary.DictionaryController;
import app.dictionary.ui.ContentListener;

import com.torvibex.dictionary.WordsActivity;

/**
 * The words found through the morphology of the query: the dictionary's current list after a morphology search.
 */
public class MorphoHelper extends DictionaryResultsHelper {
    public final ContentListener contentListener;

    public MorphoHelper(ContentListener contentListener, WordsActivity activity, DictionaryController controller) {
        super(activity, controller);
        this.contentListener = contentListener;
    }

    @Override
    public Type getType() {
        return Type.MORPHOLOGY;
    }
}
