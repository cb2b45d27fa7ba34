/*
 * Handler that turns message 1111 into an Activity launch. It passes the pending language id and
 * selected character, which the touch, key and grid listeners stored on the letters handler, as
 * extras to clickTargetClass.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public final class LettersResultHandler extends Handler {

    public CBLettersViewHandler lettersHandler;

    public LettersResultHandler(CBLettersViewHandler lettersHandler_) {
        // The no-argument Handler binds to the looper of the constructing thread, so this must be
        // created on a thread that has one.
        super();

        lettersHandler = lettersHandler_;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        // Other message codes go only to the base class.
        if (what == 1111) {
            Intent i = new Intent();
            i.setClass(lettersHandler.context, lettersHandler.clickTargetClass);

            i.putExtra("SAVE_LANGUAGE_ID", lettersHandler.pendingIndex);
            i.putExtra("SAVE_SYMB_ID", lettersHandler.selectedChar);
            lettersHandler.context.startActivity(i);
        }

        super.handleMessage(msg);
    }
}
