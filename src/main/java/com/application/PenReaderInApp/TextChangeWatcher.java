/*
 * After every edit to the watched text, copies the input view's suppress-text-update flag into the
 * PenReader view; nothing happens while there is no input view, and the other two callbacks are
 * empty.
 */
package com.application.PenReaderInApp;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher implements TextWatcher {
    public PenReaderView view;

    public TextChangeWatcher(PenReaderView pview) {
        this.view = pview;
    }

    @Override
    public final void afterTextChanged (Editable s) {
        if (PenReaderView.getInputView(view) != null) {
            PenReaderView.setSuppressTextUpdate(view, PenReaderView.getInputView(view).getSuppressTextUpdate());
        }
    }

    @Override
    public final void beforeTextChanged (CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged (CharSequence s, int start, int before, int count) {}
}
