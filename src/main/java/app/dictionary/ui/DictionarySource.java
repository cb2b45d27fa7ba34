/*
 * Exposes the dictionary of a WordsFragment through MarkerInterface by delegating to the fragment.
 */
package app.dictionary.ui;

import android.widget.ListView;

import app.dictionary.MarkerInterface;

import com.evrivo.core.Dictionary;

public class DictionarySource implements MarkerInterface {
    public final WordsFragment reader;

    /**
     * The ListView argument is accepted but not stored or used.
     */
    public DictionarySource(WordsFragment reader, ListView listView) {
        this.reader = reader;
    }

    @Override
    public Dictionary getDictionary() {
        return reader.getDictionary();
    }
}
