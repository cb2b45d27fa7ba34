/*
 * Answers the callbacks of the pen input engine against the dictionary: prefix checks for
 * candidate words, direction switches, opening the settings screen, the source language code,
 * forwarding taps to the word list, and the dictionary data the engine loads. The host must be a
 * DictionarySource, since the constructor and most callbacks cast it. The pending list and flag
 * work as a pair: informListBegsEnd sets the flag, and the next continuationFor call clears both
 * before doing its lookup.
 */
package app.dictionary;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import app.dictionary.search.helpers.MorphoHelper;
import app.catalog2.ComponentItem;
import app.util.DictionaryUtils;
import app.dictionary.ui.DictionarySource;
import app.dictionary.ui.WordsFragment;

import com.application.PenReaderInApp.PenReaderSettings;
import com.cyrilor.PenNative.IPenreaderInput;
import com.cyrilor.PenNative.PenReaderDictData;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.util.LinkedList;
import java.util.List;

public class PenInput implements IPenreaderInput {

    public final MarkerInterface host;
    public final Dictionary dictionary;
    /**
     * Words passed to continuationFor since the last list start; not thread-safe by itself, so it
     * is touched only inside the synchronized method.
     */
    public final List<String> pending;

    /**
     * Volatile because informListBegsEnd can set it from a different thread than the one reading
     * it in continuationFor.
     */
    public volatile boolean flag;

    public enum ContinuationResult {
        NO_CONTINUATION,
        CONTINUATION_AND_SO_ON,
        CONTINUATION_BUT_LAST,
        UNKNOWN_YET
    }

    @Override
    public int hasWord(String word) {
        // Always reports no word, whatever the input.
        return 0;
    }

    @Override
    public int hasWordsStartingWith(String word, boolean sentence) {
        // Maps the result to 0, 1 or 2, and to 0xFF for UNKNOWN_YET; continuationFor only returns
        // NO_CONTINUATION or CONTINUATION_AND_SO_ON, so only 0 and 1 come back.
        ContinuationResult continuation = continuationFor(word, sentence);
        switch (continuation) {
            case NO_CONTINUATION:
                return 0;
            case CONTINUATION_AND_SO_ON:
                return 1;
            case CONTINUATION_BUT_LAST:
                return 2;
            default:
                return 0xFF;
        }
    }

    public final synchronized ContinuationResult continuationFor(String word, boolean sentence) {
        pending.add(word);

        // The clear also drops the word just added, so after a list start the pending list is
        // empty again.
        if (flag) {
            flag = false;
            pending.clear();
        }

        ContinuationResult result = ContinuationResult.NO_CONTINUATION;

        try {
            // Looks up the nearest entry for the text and reports a continuation only when that
            // entry's text matches the given word as a prefix; any exception yields
            // NO_CONTINUATION.
            int index = dictionary.getWordByText(word);
            String hit = dictionary.getWordText(index);
            if (dictionary.isPrefixMatch(hit, word)) {
                result = ContinuationResult.CONTINUATION_AND_SO_ON;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        return result;
    }

    @Override
    public void informListBegsEnd() {
        flag = true;
    }

    @Override
    public void informPenReaderTranslateDirectionChanged() {
        DictionarySource activity = (DictionarySource) host;
        Dictionary dict = activity.getDictionary();

        // After switching direction, the current list is swapped for one with the same alphabet
        // when findSameAlphabetList returns a non-negative index.
        dict.switchCurrentDirection();

        int list = dict.getCurrentWordlist();
        int matched = DictionaryUtils.findSameAlphabetList(dict, list, null);
        if (matched >= 0) {
            dict.setCurrentWordlist(matched);
        }

        // If the reader shows that list, the trimmed search text is queried again so the results
        // match the new direction.
        if (WordsFragment.isSameList(activity.reader, dict.getCurrentWordlist())) {
            CharSequence text = activity.reader.searchInput.getText().toString().trim();
            activity.reader.onQueryChanged(text, false);
        }
    }

    @Override
    public void callPenReaderSettings() {
        ((DictionarySource) host).reader.startActivity(new Intent(((DictionarySource) host).reader.getActivity(), PenReaderSettings.class));
    }

    @Override
    public String getLanguageIsoCode() {
        Dictionary dictionary = ((DictionarySource) host).getDictionary();
        // Reads the dictionary from the host on each call, unlike getPenReaderDictData, which uses
        // the dictionary stored at construction.
        return dictionary.getCurrentLanguagePair().first.code;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        // On a finger lift, a synthetic ACTION_DOWN at the same point is built and dispatched
        // before the real up event, so the list view receives a full down-up pair.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long downTime = event.getDownTime();
            long eventTime = event.getEventTime();

            // The synthetic down is dated 1500 ms before the original down and 1000 ms before the
            // original event time.
            downTime -= 1500;
            eventTime -= 1000;

            MotionEvent buffer = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_DOWN,
                    event.getX(),
                    event.getY(),
                    event.getPressure(),
                    event.getSize(),
                    event.getMetaState(),
                    event.getXPrecision(),
                    event.getYPrecision(),
                    event.getDeviceId(),
                    event.getEdgeFlags());

            DictionarySource reader = (DictionarySource) this.host;
            reader.reader.listHelper.view.dispatchTouchEvent(buffer);
            reader.reader.listHelper.view.dispatchTouchEvent(event);

        }
    }

    @Override
    public PenReaderDictData getPenReaderDictData() {
        LaunchApplication app = LaunchApplication.instance;
        String isoCode = dictionary.getCurrentLanguagePair().first.code;

        // Returns null when no component matches the source language; otherwise the component's
        // versioned file name and whether it has an asset name.
        ComponentItem match = MorphoHelper.findComponent(app, isoCode);
        if (match == null) return null;

        String name = match.versionedFileName();
        boolean flag = match.assetName() != null;

        return new PenReaderDictData(name, flag);
    }

    public PenInput(Context ctx, MarkerInterface supported) {
        this.pending = new LinkedList<>();
        this.flag = false;
        this.host = supported;

        DictionarySource source = (DictionarySource) this.host;
        // The dictionary is read once here, so later direction or dictionary changes in the host
        // are not reflected in this field.
        this.dictionary = source.getDictionary();
    }

}
