/*
 * Handles a tap on a symbol grid item. It records the tapped symbol and this listener's fixed
 * languageId on the letters handler, then sends message 1111, which LettersResultHandler turns
 * into a launch of clickTargetClass with those two values.
 */
package com.cyrilor.PenRSettingsViews;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

public final class SymbolGridClickListener implements AdapterView.OnItemClickListener {

    public CBLettersViewHandler lettersHandler;
    public final char symbols[];
    public final int languageId;

    public SymbolGridClickListener(CBLettersViewHandler lettersHandler_, char[] symbols_, int languageId_) {
        lettersHandler = lettersHandler_;
        symbols = symbols_;
        languageId = languageId_;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Position indexes symbols directly, so the adapter must list them in the same order.
        lettersHandler.selectedChar = symbols[position];
        lettersHandler.pendingIndex = languageId;

        // Sent after both fields are set, so the handler reads this tap's values.
        Message msg = new Message();
        msg.what = 1111;
        lettersHandler.handler.sendMessage(msg);
    }
}
