/*
 * Holds one loaded word with its lock flag and global index, and can export itself as JSON by
 * reopening the engine for a language pair.
 */
package app.dictionary.search;

import app.dictionary.core.BytesFormatter;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordEntry {
    public final String word;
    public final Boolean locked;
    public final int globalIndex;

    /**
     * index and nestedIndex are not stored; toJson rebuilds the path and blob from globalIndex
     * instead.
     */
    public WordEntry(String word, Boolean locked, int globalIndex, String index, String nestedIndex) {
        this.word = word;
        this.locked = locked;
        this.globalIndex = globalIndex;
    }

    /**
     * Unboxes locked, so locked must not be null.
     */
    public boolean isLocked() {
        return this.locked;
    }

    public boolean hasTranslations() {
        return false;
    }

    /**
     * Each call opens and closes its own engine. If the pair cannot be opened, the JSON stays
     * empty, and a JSONException leaves whatever keys were already put.
     */
    public JSONObject toJson(String langFrom, String langTo) {
        JSONObject json = new JSONObject();
        DictionaryEngine engine = DictionaryOpener.openLanguagePair(langFrom, langTo);
        if (engine != null) {
            LinkedList<Integer> path = engine.engine.getPathsByGlobalIndex(this.globalIndex);
            try {
                json.put("globalindex", this.globalIndex);
                json.put("ierarhy", new JSONArray(path));
                json.put("Blob", BytesFormatter.format(engine.engine.getHistoryElement(this.globalIndex)));
                if (hasTranslations()) {
                    json.put("word", this.word);
                    json.put("wordtranslates", new JSONArray(((TranslatedWordEntry) this).translations));
                } else {
                    json.put("name", this.word);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                engine.close();
            }
        }
        return json;
    }
}
