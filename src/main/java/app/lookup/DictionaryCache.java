/*
 * Keeps the opened dictionary lookups, keyed by a locale key string. loadDictionary picks the
 * Chinese engine or the general one by language, opens the given file segment, and stores the
 * lookup under the key BrandSpecs builds from the language and dictionary id. getDictionary then
 * reads the map by language code, and findLookup reads it by numeric language id.
 */
package app.lookup;

import android.content.Context;

import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.dictionary.ui2.BrandSpecs;
import app.engine.ChineseDictionaryEngine;
import app.engine.DictionaryEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DictionaryCache
{
    public final Context context;
    public final DictionaryController controller;
    public final Map<String, DictionaryLookup> dictionaries;

    public DictionaryCache(Context context, DictionaryController controller)
    {
        this.context = context;
        this.controller = controller;

        dictionaries = new HashMap<String, DictionaryLookup>(2);
    }

    public DictionaryLookup getDictionary(int position)
    {
        Language language = Language.fromIndex(position);
        String locale = language.code;
        // Reads by the language's code, so it finds an entry only when that code equals the key
        // the lookup was stored under.
        return dictionaries.get(locale);
    }

    public DictionaryLookup findLookup(int languageId)
    {
        // Returns the first match in hash-map order, or null; lookups with no language are
        // skipped.
        for (DictionaryLookup lookup : dictionaries.values()) {
            if (lookup.language != null && lookup.language.id == languageId) {
                return lookup;
            }
        }
        return null;
    }

    public void loadDictionary(String langID, String dictID, File file, long offset, long size)
    {
        Language language = Language.fromCode(langID);
        DictionaryEngine dictionary;
        if (Language.Chinese == language) {
            dictionary = new ChineseDictionaryEngine(controller, context);
        }
        else {
            dictionary = new DictionaryEngine(controller, context);
        }

        try {
            dictionary.open(file.getAbsolutePath(), offset, size);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // A failed open registers nothing and leaves any earlier entry for this key in place.
            return ;
        }

        String localeKey = BrandSpecs.getInstance().getLocaleKey(language, dictID);
        DictionaryLookup lookup = new DictionaryLookup(language, dictID, dictionary);
        dictionaries.put(localeKey, lookup);
    }

}
