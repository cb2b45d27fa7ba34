/*
 * Hit-tests touches against the letter grid. For each cell it builds a box from the cell's top,
 * left and size, the row number, minColumns and padding. An ACTION_UP inside a box whose cell
 * holds a symbol moves the key cursor to that cell, stores the symbol and usage on the handler and
 * sends message 1111. Cells not picked are reset to white.
 */
package com.cyrilor.PenRSettingsViews;

import android.graphics.Color;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public final class LettersTouchListener implements View.OnTouchListener {

    public CBLettersViewHandler lettersHandler;

    public LettersTouchListener(CBLettersViewHandler lettersHandler_) {
        lettersHandler = lettersHandler_;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        for (int row = 0; row < lettersHandler.rowCount; row++) {
            View rowViews[] = (View[]) lettersHandler.rowViews.get(row);
            for (int col = 0; col < lettersHandler.columnCount; col++) {
                LetterCell cell = (LetterCell) rowViews[col];
                // Vertical band is top + height*row + minColumns*(row+1), exclusive, up to that
                // plus height; e.g. top 0, height 50, row 2 and minColumns 4 give 112 < y <= 162.
                // Horizontally, left + padding < x <= that plus width.
                if ((cell.getTop() + ((cell.getHeight() * row))) + (lettersHandler.minColumns * (row + 1)) < y &&
                    (cell.getTop() + ((cell.getHeight() * row))) + (lettersHandler.minColumns * (row + 1)) + cell.getHeight() >= y &&
                    (cell.getLeft() + (lettersHandler.padding)) < x &&
                    (cell.getLeft() + (lettersHandler.padding)) + (cell.getWidth()) >= x &&
                    event.getAction() == MotionEvent.ACTION_UP) {
                    cell.setBackgroundColor(Color.WHITE);
                    char c = cell.symbol;

                    if (c != 0) {
                        // Syncing the key cursor lets LettersKeyListener continue from the touched
                        // cell.
                        lettersHandler.selectedIndex = row;
                        lettersHandler.touchIndex = col;
                        lettersHandler.pendingIndex = cell.usage;
                        lettersHandler.selectedChar = c;

                        Message msg = new Message();
                        msg.what = 1111;
                        lettersHandler.handler.sendMessage(msg);
                        v.invalidate();
                        return true;
                    }
                    // A hit cell with no symbol keeps the white just set and scanning goes on.
                    continue;
                }
                cell.setBackgroundColor(Color.WHITE);
            }
        }
        v.invalidate();
        // Consuming every event keeps the moves and final ACTION_UP of a gesture coming to this
        // view.
        return true;
    }
}
