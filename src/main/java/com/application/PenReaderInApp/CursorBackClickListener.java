/*
 * Moves the edit field's cursor one place left on each click, stopping at 0; setSelection with one
 * index also collapses any selected range to that point.
 */
package com.application.PenReaderInApp;

import android.view.View;

public final class CursorBackClickListener implements View.OnClickListener {
    public PenReaderView  view;

    public CursorBackClickListener(PenReaderView rview) {
        super();

        view = rview;
    }

    @Override
    public final void onClick(View view1) {
        int start = PenReaderView.getEditText(view).getSelectionStart();

        PenReaderView.getEditText(view).setSelection((start > 0) ? (start - 1) : 0);
    }
}
