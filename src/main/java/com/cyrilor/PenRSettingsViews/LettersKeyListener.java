/*
 * Key navigation over the letter grid. Four key codes move a cursor kept on the handler, with
 * selectedIndex as the row and touchIndex as the column, each clamped to the grid. After a key,
 * cells are repainted: the cursor cell red and the rest yellow. A press of the center key on a
 * cursor cell holding a symbol instead paints it yellow, stores its symbol and usage on the
 * handler and sends message 1111, as a tap does.
 */
package com.cyrilor.PenRSettingsViews;

import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

public final class LettersKeyListener implements View.OnKeyListener {

    public CBLettersViewHandler lettersHandler;

    public LettersKeyListener(CBLettersViewHandler lettersHandler_) {
        lettersHandler = lettersHandler_;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 22 and 21 move the column. ACTION_DOWN steps by one, ACTION_MULTIPLE by the repeat
        // count; e.g. touchIndex 2 with a repeat count of 3 becomes 5, then is clamped to
        // columnCount - 1.
        if (keyCode == 22) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                lettersHandler.touchIndex++;
            } else if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
                lettersHandler.touchIndex += event.getRepeatCount();
            }
            if (lettersHandler.touchIndex >= lettersHandler.columnCount) {
                lettersHandler.touchIndex = lettersHandler.columnCount - 1;
            }
        } else if (keyCode == 21) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                lettersHandler.touchIndex--;
            } else if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
                lettersHandler.touchIndex -= event.getRepeatCount();
            }
            // Clamping at 0 keeps the index inside the grid so a cell still matches the cursor.
            if (lettersHandler.touchIndex <= 0) {
                lettersHandler.touchIndex = 0;
            }
        } else if (keyCode == 20) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                lettersHandler.selectedIndex++;
            } else if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
                lettersHandler.selectedIndex += event.getRepeatCount();
            }
            if (lettersHandler.selectedIndex >= lettersHandler.rowCount) {
                lettersHandler.selectedIndex = lettersHandler.rowCount - 1;
            }
        } else if (keyCode == 19) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                lettersHandler.selectedIndex--;
            } else if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
                lettersHandler.selectedIndex -= event.getRepeatCount();
            }
            if (lettersHandler.selectedIndex <= 0) {
                lettersHandler.selectedIndex = 0;
            }
        }
        // Cells are repainted after every key event, including releases and other keys, so the
        // highlight follows the current indices.
        for (int row = 0; row < lettersHandler.rowCount; row++) {
            // Each entry of rowViews is one row's array; it needs at least columnCount LetterCell
            // entries, or the index or cast fails.
            View rowViews[] = (View[]) lettersHandler.rowViews.get(row);
            for (int col = 0; col < lettersHandler.columnCount; col++) {
                LetterCell cell = (LetterCell) rowViews[col];
                if (row == lettersHandler.selectedIndex && col == lettersHandler.touchIndex) {
                    // Only the press of the center key selects; its release takes the else branch
                    // and paints the cell red again.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        cell.setBackgroundColor(Color.YELLOW);
                        char c = cell.symbol;

                        // An empty cursor cell sends nothing; painting then carries on through the
                        // rest of the grid.
                        if (c != 0) {
                            lettersHandler.pendingIndex = cell.usage;
                            lettersHandler.selectedChar = c;

                            Message msg = new Message();
                            msg.what = 1111;
                            lettersHandler.handler.sendMessage(msg);
                            v.invalidate();

                            // Consuming the key here also skips repainting the cells not yet
                            // visited.
                            return true;
                        }
                    } else {
                        cell.setBackgroundColor(Color.RED);
                    }
                } else {
                    cell.setBackgroundColor(Color.YELLOW);
                }
            }
        }
        v.invalidate();
        // Returning false leaves navigation keys to other handlers too.
        return false;
    }
}
