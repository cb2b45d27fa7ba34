/*
 * Picks practice words from a dictionary engine, either at random from stored spelling statistics
 * or by weighted random sampling over each catalog of the engine. The constructor either opens its
 * own engine or borrows the one held by the current dictionary lookup, and release closes the
 * engine only in the first case. In the weighted path, ScoreCollector fills per-word weights from
 * the statistics, favorites and history stores, pickByWeight maps a random point onto a word
 * index, and the engine turns that index into a word and a sound index. findWordIndex serves the
 * random path by scanning catalogs for a word.
 */
package app.dictionary.search;

import android.content.Context;
import android.util.Pair;

import app.catalog.AppUtils;
import app.pelnoria.listeners.WordStat;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.Language;
import app.folder.FavoritesStore;
import app.folder.HistoryStore;
import app.folder.SpellStatisticsStore;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Iterator;

public class WordPicker {
    /**
     * Stays null when opening throws or when no current lookup exists in shared mode, and
     * pickWords dereferences it without a check.
     */
    public final JNIEngine engine;
    public final String dictionaryName;
    /**
     * Records ownership: only an engine opened here, not a borrowed one, is closed by release.
     */
    public final boolean shared;

    public WordPicker(String dictionaryName, Context context, boolean useShared) {
        this.dictionaryName = dictionaryName;
        JNIEngine eng = null;
        if (!useShared) {
            try {
                JNIEngine engine = DictionaryLoader.openEngine(context, dictionaryName);
                engine.setCurrentWordlist(0);
                DictionaryController controller = LaunchApplication.instance.getDictionaryController();
                engine.settings.controller = controller;
                eng = engine;
            } catch (Exception e) {
                // the engine stays null when it cannot be opened
            }
        } else if (AppUtils.getDictionaryForLanguage(dictionaryName).getCurrentDictionaryLookup() != null) {
            // The borrowed engine belongs to the current dictionary lookup, so resetting its
            // wordlist to 0 changes state that other users of that lookup also see.
            eng = (AppUtils.getDictionaryForLanguage(dictionaryName).getCurrentDictionaryLookup().dictionary).jniEngine;
            eng.setCurrentWordlist(0);
        }
        this.engine = eng;
        this.shared = useShared;
    }

    public ArrayList<Pair<String, Integer>> pickWords(Context context, ArrayList<Integer> counts, boolean random) {
        ArrayList<Pair<String, Integer>> result = new ArrayList<>();
        if (random) {
            SpellStatisticsStore store = new SpellStatisticsStore(context).open();
            new ArrayList();
            ArrayList<WordStat> stats = store.getWordsForLanguage(this.dictionaryName, random);
            // Random mode reads only the first count, and stops early when the statistics run out,
            // so fewer words than asked may come back.
            while (result.size() < ((Integer) counts.get(0)).intValue() && !stats.isEmpty()) {
                // Removing the drawn entry means each statistics row is drawn at most once.
                WordStat wordStat = (WordStat) stats.remove((int) (Math.random() * stats.size()));
                String word = wordStat.word;
                int index = -1;
                if (!this.dictionaryName.equals(Language.Chinese.code)) {
                    index = findWordIndex(word);
                }
                // Chinese words skip the index lookup and are kept with index -1; other words are
                // dropped when findWordIndex finds no match.
                if ((index != -1 || this.dictionaryName.equals(Language.Chinese.code)) && !result.contains(Pair.create(word, Integer.valueOf(index)))) {
                    result.add(Pair.create(word, Integer.valueOf(index)));
                }
            }
            store.close();
        } else {
            for (int i = 0; i < counts.size(); i++) {
                // Reset per catalog, so each catalog's weights are summed on their own.
                float totalScore = 0;
                if (counts.size() > 1) {
                    engine.setCatalog(i);
                }

                int wordCount;
                if (Language.fromCode(dictionaryName) == Language.Chinese) {
                    wordCount = (AppUtils.getDictionaryForLanguage(dictionaryName).getCurrentDictionaryLookup().dictionary).getContentSource().getCount();
                } else {
                    wordCount = engine.getNumberOfWords();
                }

                ArrayList<Pair<Integer, Float>> weights = new ArrayList<>();
                SpellStatisticsStore statsStore = new SpellStatisticsStore(context).open();
                FavoritesStore favorites = new FavoritesStore(context.getApplicationContext());
                favorites.open();
                HistoryStore history = new HistoryStore(context.getApplicationContext());
                history.open();

                JNIEngine nativeEngine = engine;
                nativeEngine.nativeEngine.setCatalog(nativeEngine.getId(), i);
                // Fetching word 0 positions the engine at the catalog start, so the global index
                // read next is the catalog's first index; e.g. a start of 2000 with 500 words
                // gives the range 2000 to 2499.
                engine.getWordByIndex(0, 0);
                nativeEngine = engine;

                int firstIndex = nativeEngine.nativeEngine.getCurrentGlobalIndex(nativeEngine.getId());
                int lastIndex = engine.getNumberOfWords() + firstIndex - 1;

                try {
                    statsStore.forEachInRange(new ScoreCollector(this, favorites, history, weights), firstIndex, lastIndex);
                } finally {
                    statsStore.close();
                    favorites.releaseDb();
                    history.releaseDb();
                }

                ArrayList<Pair<String, Integer>> subResult = new ArrayList<>();
                Iterator<?> weightIterator = weights.iterator();
                while (weightIterator.hasNext()) {
                    Pair<Integer, Float> pair = (Pair<Integer, Float>) weightIterator.next();
                    totalScore += ((Float) pair.second).floatValue();
                }

                // Each unweighted word counts as 1 and each weighted word by its score; e.g. 100
                // words with two weights of 3.0 and 5.0 give 98 + 8 = 106.
                float weightedTotal = wordCount - weights.size() + totalScore;
                while (subResult.size() < ((Integer) counts.get(i)).intValue()) {
                    // The random point falls in [0, weightedTotal), so higher-scored words cover a
                    // wider span of it.
                    int index = pickByWeight(0, (float) (Math.random() * weightedTotal), weights);
                    String word = null;
                    if (Language.fromCode(dictionaryName) != Language.Chinese) {
                        word = engine.getWordByIndex(index, 0);
                        // The picked index is replaced by the sound index, the same kind of index
                        // findWordIndex returns in random mode.
                        index = engine.getCurrentWordSoundIndex();
                        if (!LaunchApplication.isDemo()) {
                            WordItem item = AppUtils.getDictionaryForLanguage(dictionaryName)
                                    .getWordItem(word, -1, false, true);

                            // Outside demo mode, the word is resolved through the dictionary
                            // controller and its spaces are stripped, so the displayed form may
                            // differ from the raw engine word.
                            WordItem resolved = LaunchApplication.instance.getDictionaryController()
                                    .resolveWord(LaunchApplication.instance.getDictionaryController().fetchWord(item));
                            if (resolved != null) {
                                resolved.withWord(AppUtils.stripSpacesFromWord(resolved,
                                        LaunchApplication.instance.getDictionaryController().getCurrentDictionary()));
                                word = resolved.getWord();
                            }
                        }
                    } else {
                        WordItem item = AppUtils.getDictionaryForLanguage(dictionaryName)
                                .getWordItem(null, index, false, true);
                        if (item != null) {
                            word = BrandSpecs.getInstance().getDisplayText(item);
                            // Chinese entries carry the item's own index; a missing item yields -1
                            // and the pick is discarded below.
                            index = item.getIndex();
                        } else {
                            index = -1;
                        }
                    }

                    if (word != null) {
                        // Removes bullet and middle-dot separators, as stripSeparators does.
                        String cleanedWord = word.replaceAll("•", "").replaceAll("·", "");
                        // Duplicates and misses do not count, so the loop draws again until the
                        // catalog's count of distinct words is reached.
                        if (index != -1 && !subResult.contains(Pair.create(cleanedWord, Integer.valueOf(index)))) {
                            subResult.add(Pair.create(cleanedWord, Integer.valueOf(index)));
                        }
                    }
                }

                // Clears the catalog selection so later engine calls are not tied to catalog i.
                engine.setCatalog(-1);
                result.addAll(subResult);
            }
        }

        return result;
    }

    public static String stripSeparators(String word) {
        return word.replaceAll("•", "").replaceAll("·", "");
    }

    // Walks the weighted entries to turn a random point into a word index
    public final int pickByWeight(int index, float target, ArrayList<Pair<Integer, Float>> choices) {
        // Keeps only entries at or after the current index; list order decides which remaining
        // entry is checked first.
        ArrayList<Pair<Integer, Float>> filtered = new ArrayList<>();
        Iterator<Pair<Integer, Float>> iterator = choices.iterator();

        while (iterator.hasNext()) {
            Pair<Integer, Float> choice = (Pair<Integer, Float>) iterator.next();
            if (index <= ((Integer) choice.first).intValue()) {
                filtered.add(choice);
            }
        }

        if (filtered.size() == 0) {
            // With no weighted entry left, the point maps straight to an index by truncation.
            return (int) target;
        } else if (target < ((Integer) filtered.get(0).first).intValue()) {
            return (int) target;
        } else if (target > ((Integer) filtered.get(0).first).intValue()
                && target < (((Integer) filtered.get(0).first).intValue() + ((Float) filtered.get(0).second).floatValue())) {
            // The weighted entry spans from its index to index plus weight; e.g. entry (5, 3.0)
            // and target 6.5 return 5.
            return ((Integer) filtered.get(0).first).intValue();
        } else {
            // Past the span, the weight is subtracted and the search continues after that entry;
            // e.g. entry (5, 3.0) and target 9.2 recurse with 6.2, find nothing left and return 6.
            return pickByWeight(((Integer) filtered.get(0).first).intValue() + 1, target - ((Float) filtered.get(0).second).floatValue(), choices);
        }
    }

    public int findWordIndex(String word) {
        int foundIndex = 0;
        int result = -1;
        // Scans up to three catalogs in order, clearing the selection before choosing each one.
        for (int catalog = 0; catalog < 3; catalog++) {
            engine.setCatalog(-1);
            engine.setCatalog(catalog);
            for (int i = 0; i < engine.getNumberOfWords(); i++) {
                boolean matched;
                // German words are matched with compareStrings, other languages with
                // compareIgnoreCase.
                if (dictionaryName.equals(Language.German.code)) {
                    if (engine.compareStrings(engine.getWordByIndex(i, 0), word) == 0) {
                        matched = true;
                    } else {
                        matched = false;
                    }
                } else {
                    if (engine.compareIgnoreCase(engine.getWordByIndex(i, 0), word) == 0) {
                        matched = true;
                    } else {
                        matched = false;
                    }
                }
                if (matched) {
                    // Returns the engine's sound index for the match, not the loop position.
                    foundIndex = engine.getCurrentWordSoundIndex();
                    result = foundIndex;
                    break;
                }
            }
            if (result != -1) {
                break;
            }
        }
        // Gives -1 when no catalog holds the word, and leaves the engine on the last catalog
        // scanned.
        return result;
    }

    public void release() {
        // A borrowed engine stays open because its lookup owns it.
        if (engine != null && !shared) {
            engine.close();
        }
    }
}
