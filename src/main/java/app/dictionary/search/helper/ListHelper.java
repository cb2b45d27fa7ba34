package app.dictionary.search.helper;

import app.dictionary.DictionaryController;
import app.dictionary.view.BaseWordAdapter;

import com.torvibex.dictionary.WordsActivity;

/**
 * One extra result list of the search screen, shown with the word list of the dictionary.
 */
public abstract class ListHelper {

    public enum Type {
        DICTIONARY,
        MORPHOLOGY,
        BUFFER
    }

    public final WordsActivity activity;
    public final DictionaryController controller;
    public int selectedIndex = -1;

    public ListHelper(WordsActivity activity, DictionaryController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    public abstract Type getType();

    public abstract BaseWordAdapter getAdapter();

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
