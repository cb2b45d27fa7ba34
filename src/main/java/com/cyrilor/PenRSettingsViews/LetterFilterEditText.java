/*
 * Search box for the letter grid. On each text change it lowercases the input and keeps the
 * charset characters that occur anywhere in it, in charset order, up to 256. It rebuilds the grid
 * from those, or from the full charset when the text is empty or nothing matches. The new grid
 * replaces the handler's contentView in rootLayout, so the view tree and the handler's reference
 * stay in step.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public final class LetterFilterEditText extends EditText implements TextWatcher {

    public CBLettersViewHandler lettersHandler;

    /**
     * No watcher is registered here; the caller must pass this object to addTextChangedListener
     * for filtering to run.
     */
    public LetterFilterEditText(CBLettersViewHandler lettersHandler_, Context context) {
        super(context);

        lettersHandler = lettersHandler_;
        setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        View newView = null;

        // Nothing happens until the handler has built its first grid.
        if (lettersHandler != null && lettersHandler.contentView != null) {
            // Lowercasing both sides makes the test ignore case; e.g. typing "Ab" keeps both 'a'
            // and 'B' from the charset.
            lettersHandler.filterText = s.toString().toLowerCase();
            if (lettersHandler.filterText.length() > 0) {
                int idx = 0;
                // Fixed 256-slot buffer; once it is full the loop stops and later matches are
                // dropped.
                char[] newChars = new char[256];

                for (int i = 0; i < lettersHandler.charsetSize; i++) {
                    if (lettersHandler.filterText.contains((("" + lettersHandler.charset[i]).toLowerCase()))) {
                        newChars[idx] = lettersHandler.charset[i];
                        idx++;
                    }
                    if (idx >= 256) break;
                }
                // Only the first idx slots are filled, so the count is passed with the buffer.
                if (idx > 0) {
                    newView = CBLettersViewHandler.buildCharGrid(lettersHandler, lettersHandler.currentLang, newChars, idx);
                } else {
                    newView = CBLettersViewHandler.buildCharGrid(lettersHandler, lettersHandler.currentLang, lettersHandler.charset, lettersHandler.charsetSize);
                }
            } else {
                newView = CBLettersViewHandler.buildCharGrid(lettersHandler, lettersHandler.currentLang, lettersHandler.charset, lettersHandler.charsetSize);
            }
            // The old grid must leave rootLayout before the reference is swapped, or it would stay
            // on screen beside the new one.
            lettersHandler.rootLayout.removeView(lettersHandler.contentView);
            lettersHandler.contentView = newView;
            lettersHandler.rootLayout.addView(lettersHandler.contentView);
        }
    }
}
