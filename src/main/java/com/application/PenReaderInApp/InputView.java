/*
 * Adapts the native handwriting drawing surface to PenReaderView. Base-class callbacks forward
 * recognized words, deletions, layout and background refreshes, and stroke ends to pv. Two kinds
 * of strokes bypass recognition: short taps are handed back to pv as ordinary touches, and strokes
 * the native code takes for gestures delete a character instead. The constructor sets default
 * recognition options, and setProperties overwrites them from BasePenReaderSettings.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.MotionEvent;

import com.cyrilor.PenNative.DrawInputViewBase;
import com.cyrilor.PenNative.HardcodedConstants.crmLanguage;
import com.cyrilor.PenNative.LanguageParametersBase;
import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.PrefixListManager;

import java.io.File;

public class InputView extends DrawInputViewBase {

    public PenReaderView pv;
    public int palette[] = new int[]{0xff0000, 0xffff00, 0x00ff00, 0x00ffff, 0x0000ff, 0xff00ff};
    /**
     * Given in density-independent units and converted to pixels in the constructor, so on a
     * density-2 screen the slop is 40 px.
     */
    public float scaledSlop = 20;

    public InputView(Context cx, PenReaderView pv_, PrefixListManager prefixListManager_) {
        super(cx, null);
        pv = pv_;
        prefixListManager = prefixListManager_;
        this.requestLayout();
        mode = 2;
        useWordAccumulator = true;
        useDictFunction = true;
        xShift = 2;
        strokeLock = new Object();
        strokeColor = 0xff0000ff;
        // The conversion happens once, when the view is constructed.
        scaledSlop = getResources().getDisplayMetrics().density * scaledSlop;
    }

    @Override
    public final float getDefaultSpacing() {
        return pv.measureTextWidth();
    }

    @Override
    public final void onFinished() {
        pv.scheduleLayoutUpdate();
    }

    @Override
    public final void onCleared() {
        pv.scheduleBackgroundUpdate();
    }

    @Override
    public final boolean keepBestAccumulated() {
        return true;
    }

    @Override
    public final void onPrepare() {
        // In modes other than 3 with the accumulator enabled, the native best word is appended, or
        // an empty string when it returns null. Otherwise the current selection is replaced with
        // recognizedText.
        if (mode != 3 && useWordAccumulator) {
            char[] currWord = NativeFunctionsHolder.crGetBestWord();
            String appendix = (currWord != null ? String.valueOf(currWord) : "");
            pv.appendRecognized(appendix);
        } else {
            pv.replaceSelectedText(recognizedText);
        }
    }

    @Override
    public final void onRecognized() {
        pv.deleteCharacter();
    }

    @Override
    public final boolean recognizesPhrases() {
        return true;
    }

    @Override
    public final void onStrokeEnd() {
        // Stroke end is reported to pv asynchronously through its message handler, which
        // interprets code 1111 with arg1 -1.
        Message msg = new Message();
        msg.what = 1111;
        msg.arg1 = -1;
        pv.messageHandler.sendMessage(msg);
    }

    public final void setActive(boolean v) {
        active = v;
    }

    // strokes still wait for recognition: a text change now makes their result stale
    public final boolean getSuppressTextUpdate() {
        return recognizedStrokes != null && !recognizedStrokes.isEmpty();
    }

    @Override
    public final boolean startStroke(float x, float y) {
        // pv refreshes its context and suggestions only when the base class accepted the stroke.
        boolean res = super.startStroke(x, y);
        if (res) {
            pv.CheckContext();
            pv.updateSuggestionState();
        }
        return res;
    }

    public final void setProperties(BasePenReaderSettings set) {
        mode = set.pane_content;
        useWordAccumulator = set.use_word_accumulator;
        useDictFunction = set.use_dict_function;
        xShift = set.use_x_shift;
        strokeColor = set.strokes_color;
        strokeWidth = set.pen_width;
        // The same recognition delay feeds both delayMs and delayLongMs.
        delayMs = set.recognition_delay;
        delayLongMs = delayMs;
        usePrompt = false;
        // укороченная задержка: 300 мс плюс треть остатка
        recognizer.shortDelayMs = 300 + (delayLongMs - 300) / 3;
    }

    @Override
    public final String getDumpName() {
        return buildDumpFilename("" + pv.penReaderInput.getLanguageIsoCode());
    }

    @Override
    public final boolean shouldSkipRecognition() {
        char lang = pv.getLanguage();
        // Arabic and Hebrew are passed to the gesture check as right-to-left.
        boolean rtl = lang == crmLanguage.crmLanguageArabic.getCode()
                || lang == crmLanguage.crmLanguageHebrew.getCode();
        // The native language parameters are selected before isLikelyGesture runs, so the check
        // uses the current language.
        LanguageParametersBase.selectLanguage(lang);
        // A gesture clears every pending recognition flag and both timers and drops the active
        // path. It then deletes one character, redraws, and returns true so recognition is skipped
        // for this input.
        if (isLikelyGesture(rtl)) {
            pendingRecognition = false;
            recognitionRunning = false;
            waitingSingle = false;
            cancelled = false;
            blockRecognition = false;
            if (updateTimer != null) updateTimer.cancel();
            if (recognizeTimer != null) recognizeTimer.cancel();
            activePath = null;
            pv.deleteCharacter();
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public final void onDumpSaved(String fn) {
        File f = new File(fn);
        Context ctx = getContext();
        // Asks the media scanner to index the dump file so it becomes visible to other apps
        // reading shared media.
        ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
    }

    @Override
    public final boolean shouldIgnoreTouch(MotionEvent event) {
        // A touch counts as a tap only when recognition is not blocked or waiting, the stroke is
        // within scaledSlop, and no recognized strokes are pending.
        if (!blockRecognition && !waitingSingle && strokeLength <= scaledSlop
                && (recognizedStrokes == null || recognizedStrokes.size() == 0)) {
            MotionEvent.obtain(event);
            Message msg = new Message();
            msg.what = 1112;
            // Code 1112 goes to this view's own handler before the recognition state is reset.
            handler.sendMessage(msg);
            pendingRecognition = false;
            recognitionRunning = false;
            waitingSingle = false;
            cancelled = false;
            blockRecognition = false;
            if (updateTimer != null) updateTimer.cancel();
            if (recognizeTimer != null) recognizeTimer.cancel();
            activePath = null;
            invalidate();
            // After the drawing state is cleared, the original event is handed to pv, and
            // returning true stops the base class from treating it as a stroke.
            pv.forwardTouchEvent(event);
            return true;
        }
        return false;
    }

    @Override
    public final void initPaint() {
        super.initPaint();
    }
}
