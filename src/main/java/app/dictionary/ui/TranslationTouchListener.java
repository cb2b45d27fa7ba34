/*
 * Touch and long-press handling for the translation web view: it clears the fragment's restored
 * flag on finger down, and sets it and hides the keyboard on an accepted long press.
 */
package app.dictionary.ui;

import android.view.MotionEvent;

import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.widget.WebView;

/**
 * Hides the keyboard when the user touches the translation WebView.
 */
public class TranslationTouchListener implements WebView.OnScrollListener {

    public final TranslationFragment fragment;

    public long lastClickTime;

    public TranslationTouchListener(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.toolbarManager.hideKeyboard();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TranslationFragment.setRestored(fragment, false);
        }
    }

    public void handleLongPress(boolean perform) {
        if (!perform) return;
        long now = System.currentTimeMillis();
        // Long presses within 200 ms of the last accepted one are dropped. lastClickTime starts at
        // 0, so the first press always passes, and a second press 150 ms later is ignored.
        if (now - lastClickTime < 200) return;
        lastClickTime = now;
        fragment.toolbarManager.hideKeyboard();
        TranslationFragment.setRestored(fragment, true);
    }
}
