/*
 * Maps a clicked word to the sound index of the engine's closest headword. It asks the native
 * engine for the most similar word, then reads the current sound index and headword, returning -1
 * if any step fails. The index is accepted on an exact match, then a case-converted match, then a
 * delimiter-trimmed match.
 */
package app.dictionary.ui2;

import android.text.TextUtils;

import app.engine.DictionaryEngine;

import com.evrivo.wrappers.engine.JNIEngine;

public class WordFinder implements DictionaryEngine.EventListener {

    public int findMatchingWord(DictionaryEngine engine, String clickedWord, String filter, String modifiedWord) {
        JNIEngine nativeEngine = engine.jniEngine;

        if (nativeEngine.nativeEngine.getMostSimilarWordByText(nativeEngine.getId(), clickedWord) < 0) {
            return -1;
        }

        int index = nativeEngine.getCurrentWordSoundIndex();
        if (index < 0) {
            return -1;
        }

        String headWord = nativeEngine.nativeEngine.getCurrentWord(nativeEngine.getId(), 0);
        if (TextUtils.isEmpty(headWord)) {
            return -1;
        }

        // 1. Exact match
        if (nativeEngine.nativeEngine.strCmpA(clickedWord, headWord) == 0) {
            return index;
        }

        // 2. Case-converted match
        String lowerWord = nativeEngine.nativeEngine.toLowerUpperStr(nativeEngine.getId(), true, clickedWord);
        if (nativeEngine.compareStrings(lowerWord, headWord) == 0) {
            return index;
        }

        // 3. Match with delimiters trimmed, unless the word ends with '.' or '-'
        if (".-".indexOf(clickedWord.charAt(clickedWord.length() - 1)) >= 0) {
            return -1;
        }

        // Trimming works on the case-converted form, so this step catches words that differ from
        // the headword in both case and surrounding delimiters.
        String processedWord = nativeEngine.nativeEngine.trimStartEndDelimiters(nativeEngine.getId(), lowerWord);
        if (nativeEngine.compareStrings(processedWord, headWord) == 0) {
            return index;
        }

        return -1;
    }

    public WordFinder(PartnerBrandSpecs config) {
    }

}
