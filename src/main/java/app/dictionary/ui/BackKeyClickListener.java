/*
 * Makes a click act like the back key on the word list fragment, passing a null key event to its
 * key handler.
 */
package app.dictionary.ui;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyClickListener implements View.OnClickListener {

    public final WordListFragment owner;

    public BackKeyClickListener(WordListFragment owner) {
      this.owner = owner;
    }

    @Override
    public void onClick(View v) {
      owner.onKeyPressed(KeyEvent.KEYCODE_BACK, (KeyEvent)null);
    }
}
