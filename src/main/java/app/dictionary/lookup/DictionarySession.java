package app.dictionary.lookup;

import android.content.Context;

import app.dictionary.DictionarySearch;
import app.html.HtmlBuilder;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

/**
 * Builds the article page of a word for a client of the Open Dictionary API: the engine's blocks go to the
 * session's HTML builder while the word is translated.
 */
public class DictionarySession {

    public final Dictionary dictionary;
    public final JNIEngine engine;
    public final DictionarySearch sink;
    public final HtmlBuilder resultBuilder;
    /** The word's article was built. */
    public boolean initialized;

    public DictionarySession(Context context, Dictionary dictionary) {
        this.dictionary = dictionary;
        this.engine = dictionary.getEngine();
        this.sink = new DictionarySearch(context, dictionary);
        this.resultBuilder = sink.searcher;
    }

    public void showWord(WordItem item) {
        resultBuilder.startEntry(item);
        synchronized (engine) {
            engine.settings.chainedSink = sink;
            initialized = dictionary.translateWord(item.getIndex()) == 0;
            engine.settings.chainedSink = null;
        }
    }

    /** The HTML page of the word shown last. */
    public String renderPage() {
        return sink.currentText();
    }
}
