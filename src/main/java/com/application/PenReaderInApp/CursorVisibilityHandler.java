/*
 * Runs cursor and direction updates for the PenReader view on the handler's thread, chosen by
 * message code: 2222 hides the edit field's cursor, 2223 shows it and 1111 reports a direction
 * change.
 */
package com.application.PenReaderInApp;

import android.os.Handler;
import android.os.Message;

public final class CursorVisibilityHandler extends Handler {
    public PenReaderView  view;

    public CursorVisibilityHandler(PenReaderView rview) {
        super();

        view = rview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2222: {
                // The edit field may be absent, so both cursor cases check it first and otherwise
                // do nothing.
                if (PenReaderView.getEditText(view) != null) {
                    PenReaderView.getEditText(view).setCursorVisible(false);
                }
                break;
            }

            case 1111: {
                PenReaderView.informDirectionChanged(view);
                break;
            }

            case 2223: {
                if (PenReaderView.getEditText(view) != null) {
                    PenReaderView.getEditText(view).setCursorVisible(true);
                }
                break;
            }
        }

        super.handleMessage(message);
    }

}
