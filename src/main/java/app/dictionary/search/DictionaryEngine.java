/*
 * Wraps one native dictionary engine. selectEngine finds and opens an asset file whose header
 * declares the requested language pair. loadEntries then narrows that engine to a catalog path and
 * turns every word in the selection into a WordEntry or TranslatedWordEntry, and close releases
 * the engine. The engine field and variantCount are state shared by these calls: selectEngine sets
 * both, readWords needs both, and loadEntries returns null until an engine is open. File lookups
 * go through static caches kept on DictionaryOpener, and selectEngine casts this to
 * DictionaryOpener, so it only works on a DictionaryOpener instance.
 */
package app.dictionary.search;

import android.util.Pair;

import app.catalog.AppUtils;
import app.util.AssetUtils;
import app.util.DictionaryUtils;
import app.dictionary.core.BytesFormatter;
import app.dictionary.Language;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.List;

public abstract class DictionaryEngine {

    /**
     * Null until selectEngine succeeds and again after close; loadEntries returns null while it is
     * null, and readWords dereferences it.
     */
    public JNIEngine engine = null;
    /**
     * Number of variant strings per word reported by the engine; readWords reads exactly this many
     * slots for each word.
     */
    public int variantCount;

    public List<WordEntry> loadEntries(List<Integer> indexes) {
        if (this.engine == null) {
            return null;
        }

        // Clears the catalog selection before the path is applied, so a selection left by an
        // earlier call does not carry over.
        this.engine.setCatalog(-1);
        for (Integer index : indexes) {
            // A negative index, or a non-zero result from setCatalog, makes catalogResult negative
            // and the whole call returns null; e.g. indexes [2, -1] applies catalog 2 and then
            // gives up on -1.
            int catalogResult = (index >= 0 && this.engine.setCatalog(index.intValue()) != 0) ? -1 : index.intValue();
            if (catalogResult < 0) {
                return null;
            }
        }

        // Word count of the catalog now selected, so the loop covers only that selection.
        int totalWords = this.engine.getNumberOfWords();
        List<WordEntry> entries = new ArrayList<>(totalWords);

        for (int i = 0; i < totalWords; i++) {
            WordEntry entry;

            // Words with a hierarchy become plain WordEntry objects carrying only their first
            // variant; the others are split into a headword, two extra forms and translations.
            if (this.engine.nativeEngine.hasHierarchy(this.engine.getId(), i)) {
                Pair<List<String>, Boolean> wordsAndLocked = readWords(i);
                String primary = wordsAndLocked.first.size() > 0 ? wordsAndLocked.first.get(0) : "";
                Boolean locked = wordsAndLocked.second;
                int globalIndex = this.engine.nativeEngine.localIndex2GlobalIndex(this.engine.getId(), i);
                // Here the history element bytes are rendered by BytesFormatter, while the other
                // branch uses the plain digit loop below.
                String index = BytesFormatter.format(this.engine.getHistoryElement(
                        this.engine.nativeEngine.localIndex2GlobalIndex(this.engine.getId(), i)));
                String nestedIndex = AppUtils.joinIndexes(
                        this.engine.getPathsByGlobalIndex(
                                this.engine.nativeEngine.localIndex2GlobalIndex(this.engine.getId(), i)));
                entry = new WordEntry(primary, locked, globalIndex, index, nestedIndex);
            } else {
                // readWords has already removed the lock marker, so the list holds only word
                // variants.
                Pair<List<String>, Boolean> result = readWords(i);
                // The first three variants are taken off the front in turn, and missing ones
                // become empty strings; e.g. [cat, kat, x, def1, def2] gives first cat, second
                // kat, third x and defs [def1, def2].
                String first = result.first.size() > 0 ? result.first.get(0) : "";
                if (result.first.size() > 0) {
                    result.first.remove(0);
                }
                String second = result.first.size() > 0 ? result.first.get(0) : "";
                if (result.first.size() > 0) {
                    result.first.remove(0);
                }
                String third = result.first.size() > 0 ? result.first.get(0) : "";
                if (result.first.size() > 0) {
                    result.first.remove(0);
                }
                boolean locked = result.second.booleanValue();
                List<String> defs = result.first;
                int globalIndex = this.engine.nativeEngine.localIndex2GlobalIndex(this.engine.getId(), i);

                byte[] elemBytes = this.engine.getHistoryElement(
                        this.engine.nativeEngine.localIndex2GlobalIndex(this.engine.getId(), i));
                // Each byte is written as its signed decimal text with no separator, e.g. bytes
                // {1, -2, 3} give "1-23".
                StringBuilder indexBuilder = new StringBuilder(elemBytes.length);
                for (byte b : elemBytes) {
                    indexBuilder.append(Byte.toString(b));
                }
                String index = indexBuilder.toString();
                String nestedIndex = AppUtils.joinIndexes(
                        this.engine.getPathsByGlobalIndex(
                                this.engine.nativeEngine.localIndex2GlobalIndex(this.engine.getId(), i)));
                entry = new TranslatedWordEntry(first, locked, defs, second, third, globalIndex, index, nestedIndex);
            }

            entries.add(entry);
        }

        return entries;
    }

    /**
     * Returns true at once if an engine is already open, without checking its languages. Otherwise
     * it reuses a cached file name for this pair, or scans the games assets from where the last
     * scan stopped, opening each file and comparing its header language ids with from and to.
     */
    public boolean selectEngine(Language from, Language to) {
        JNIEngine engine;
        if (this.engine != null) {
            return true;
        }

        DictionaryOpener me = (DictionaryOpener) this;
        LaunchApplication app = LaunchApplication.instance;
        DictionaryOpener.CacheKey cacheKey =
                new DictionaryOpener.CacheKey("games", from, to);

        if (!DictionaryOpener.enginePathsByKey.containsKey(cacheKey)) {
            engine = null;
            String[] engineFiles = AssetUtils.listAssets(app, "games");
            int totalCount = engineFiles.length;

            int filesChecked = 0;
            // Scanning resumes at the saved position, so files checked by earlier calls are not
            // opened again, even when their pair was a different one.
            if (DictionaryOpener.nextEngineIndexes.containsKey("games")) {
                filesChecked = DictionaryOpener.nextEngineIndexes.get("games");
            }

            int i = filesChecked;
            for (; i < totalCount; i++) {
                JNIEngine candidate;
                me.currentEngineName = engineFiles[i];
                // createEngine returns null for a file it cannot open; such a file is neither
                // cached nor selected, and the scan moves on.
                candidate = (JNIEngine) me.createEngine(app, me.currentEngineName);
                if (candidate != null) {
                    // Header entries 10 and 11 of list 0 are byte-reversed here so they can be
                    // compared with Language.id.
                    int fromId = DictionaryUtils.reverseBytes(
                            JNIEngine.getNative(candidate).getListHeaderInt(candidate.getId(), 0, 10));
                    int toId = DictionaryUtils.reverseBytes(
                            JNIEngine.getNative(candidate).getListHeaderInt(candidate.getId(), 0, 11));

                    if (fromId != from.id || toId != to.id) {
                        candidate.close();
                        candidate = null;
                    }

                    // Every file that opens is cached under the pair its header declares, whether
                    // or not it matched, so a later request for that pair skips the scan.
                    DictionaryOpener.CacheKey key = new DictionaryOpener.CacheKey(
                            "games", Language.fromId(fromId), Language.fromId(toId));

                    DictionaryOpener.enginePathsByKey.put(key, me.currentEngineName);
                }
                engine = candidate;
                if (engine != null) {
                    break;
                }
            }

            // The next scan starts after the file just examined. When the loop runs out, i equals
            // totalCount and the value is clamped to totalCount, so later misses do no scanning
            // and return false.
            int nextIndex = i + 1;
            if (nextIndex >= totalCount) {
                nextIndex = totalCount;
            }
            DictionaryOpener.nextEngineIndexes.put("games", nextIndex);
        } else {
            me.currentEngineName = DictionaryOpener.enginePathsByKey.get(cacheKey);
            engine = (JNIEngine) me.createEngine(app, me.currentEngineName);
        }

        this.engine = engine;

        // Selecting wordlist 0 and reading the variant count here is what readWords and
        // loadEntries rely on.
        if (this.engine != null) {
            this.engine.setCurrentWordlist(0);
            JNIEngine nativeEngine = this.engine;
            this.variantCount = nativeEngine.nativeEngine.getRealNumberOfVariants(nativeEngine.getId());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads variantCount strings for the word at index, turning null into an empty string. It then
     * drops trailing empty strings and removes the last remaining one as the lock flag. E.g. [cat,
     * chat, "", LOCKED, ""] becomes words [cat, chat, ""] with locked true; [cat, chat] becomes
     * [cat] with locked false.
     */
    public final Pair<List<String>, Boolean> readWords(int index) {
        List<String> words = new ArrayList<>(this.variantCount);
        for (int i = 0; i < this.variantCount; i++) {
            JNIEngine nativeEngine = this.engine;
            String word = nativeEngine.nativeEngine.getWordByIndex(nativeEngine.getId(), index, i);
            if (word == null) {
                word = "";
            }
            words.add(word);
        }

        while (!words.isEmpty() && words.get(words.size() - 1).length() == 0) {
            words.remove(words.size() - 1);
        }

        // the last non-empty variant tells whether the entry is locked
        boolean locked = false;
        int lastIndex = words.size() - 1;
        if (lastIndex >= 0) {
            String lastWord = words.get(lastIndex);
            words.remove(lastIndex);
            locked = lastWord.equalsIgnoreCase("locked");
        }

        return new Pair<>(words, Boolean.valueOf(locked));
    }

    /**
     * Nulls engine after closing it, so a later selectEngine opens a fresh one instead of
     * returning true early; a second call does nothing.
     */
    public void close() {
        if (this.engine != null) {
            this.engine.close();
            this.engine = null;
        }
    }
}
