/*
 * List entry for a single word. Besides the base name, path and timestamp, it carries the word's
 * language, list id, word id, engine key and note, and keeps its texts in a sparse array indexed
 * by integer slot.
 */
package app.folder;

import android.util.SparseArray;

import app.dictionary.Language;

import com.evrivo.wrappers.engine.JNIEngine;

public class WordEntry extends ListEntry {
    public final String path2;
    public String language;
    public int listId;
    public final Integer wordId;
    public final byte[] engineKey;
    public final String note;
    /**
     * The constructor stores the given text in slot 2. getText reads that slot, while
     * getDisplayText reads slot 0.
     */
    public final SparseArray<String> texts = new SparseArray<>();

    public WordEntry(String name, String language, String path, String path2, long timestamp, int listId, Integer wordId, byte[] engineKey, String text, String note) {
        super(name, path, timestamp);
        this.language = language;
        this.path2 = path2;
        this.listId = listId;
        this.wordId = wordId;
        this.engineKey = engineKey;
        this.texts.put(2, text);
        this.note = note;
    }

    public String getText() {
        return this.texts.get(2);
    }

    public String getDisplayText() {
        // When the entry's language maps to one of the engine's language codes, the text in slot 0
        // is shown; otherwise the path is shown. An empty slot 0 therefore yields null for a
        // supported language.
        return JNIEngine.languageCodes.contains(Language.fromCode(this.language)) ? this.texts.get(0) : this.path;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(WordEntry.class.getSimpleName());
        sb.append("{");
        sb.append(" _id:");
        sb.append(this.name);
        sb.append(" id:");
        sb.append(this.wordId);
        sb.append(" list:");
        sb.append(this.listId);
        sb.append(" word:");
        sb.append(this.path);
        sb.append(" lang:");
        sb.append(this.language);
        sb.append(" path:");
        sb.append(this.path2);
        sb.append(" engine:[");
        for (int i = 0; i < this.engineKey.length; i++) {
            sb.append(" ");
            // Each byte is printed as two uppercase hex digits, for example 10 becomes " 0A". The
            // whole key is printed even though the output closes with "...".
            sb.append(String.format("%02X", Byte.valueOf(this.engineKey[i])));
        }
        sb.append("...]");
        sb.append(" time:");
        sb.append(this.timestamp);
        return sb.toString();
    }

    @Override
    public ListEntry.Kind getKind() {
        return ListEntry.Kind.Word;
    }
}
