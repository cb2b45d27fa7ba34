package app.engine;

import android.content.Context;

import app.dictionary.DictionaryController;
import app.dictionary.core.ContentSource;
import app.dictionary.core.IndexException;

import com.evrivo.jni.engine.Native;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.IOException;

/**
 * An extra base (e.g. the sound base of a language) opened beside the dictionary, in which the words
 * of the articles are looked up.
 */
public class DictionaryEngine {

    public final DictionaryController controller;
    public final Context context;
    public final JNIEngine jniEngine = new JNIEngine();

    /**
     * Finds the word of this base that a clicked word of an article stands for.
     */
    public interface EventListener {
        int findMatchingWord(DictionaryEngine engine, String clickedWord, String filter, String modifiedWord);
    }

    public DictionaryEngine(DictionaryController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    public void open(String path, long offset, long size) throws Exception {
        jniEngine.settings.controller = controller;
        jniEngine.open(path, offset, size);
    }

    public void close() throws IndexException {
        if (!jniEngine.isOpen()) {
            throw new IndexException(-1);
        }
        jniEngine.close();
    }

    /**
     * Plays the sound of the given index of the base (as ApplyStateTask does in the dictionary, for CallbackTask); its
     * data reaches the controller's sound target. 0, or an error; the parameter when the base is closed.
     */
    public int getFlag(int index, int param) {
        if (!jniEngine.isOpen()) {
            return param;
        }
        return jniEngine.playSoundByIndex(index, param);
    }

    /**
     * Whether a header field of the base is set.
     */
    public boolean hasFlag(int flag) {
        return jniEngine.isOpen() && JNIEngine.getNative(jniEngine).getHeaderInt(jniEngine.getId(), flag) != 0;
    }

    /**
     * Searches the headwords of the base; returns the index of the list of results, or a negative value.
     */
    public int advancedHeadwordSearch(String query, int flags) {
        if (!jniEngine.isOpen()) {
            return -1;
        }
        return JNIEngine.getNative(jniEngine).advancedHeadwordSearch(jniEngine.getId(), query, flags, null);
    }

    public ContentSource getContentSource() {
        final Native natives = JNIEngine.getNative(jniEngine);
        final int id = jniEngine.getId();
        return new ContentSource() {
            @Override
            public int getCount() {
                return natives.getNumberOfWords(id);
            }

            @Override
            public int getIndex() {
                return natives.getCurrentIndex(id);
            }

            @Override
            public String getText(int index, int variant) {
                return natives.getWordByIndex(id, index, variant);
            }

            @Override
            public int getLanguageId() {
                return natives.getLanguageFrom(id);
            }
        };
    }

    /**
     * Index of the word, or -1 if the base does not have it.
     */
    public int find(String text) throws IOException {
        if (!jniEngine.isOpen()) {
            throw new IOException("base is closed");
        }
        int index = jniEngine.findWordExact(text);
        return index < 0 ? -1 : index;
    }

    /**
     * Index of the word with the given part of speech and pronunciation, or else of the word alone.
     */
    public int find(String text, String partOfSpeech, String pronunciation) {
        if (!jniEngine.isOpen()) {
            return -1;
        }
        int index = -1;
        if (partOfSpeech != null) {
            index = jniEngine.findWordWithVariants(text, partOfSpeech, false);
        }
        if (index < 0 && pronunciation != null) {
            index = jniEngine.findWordWithVariants(text, pronunciation, false);
        }
        if (index < 0) {
            index = jniEngine.findWordExact(text);
        }
        return index < 0 ? -1 : index;
    }
}
