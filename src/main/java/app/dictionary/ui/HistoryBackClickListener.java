package app.dictionary.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * The bread crumbs of the word list: a tap goes up one level, as the back key does.
 */
public class HistoryBackClickListener implements View.OnClickListener {
    public final WordListFragment fragment;

    public HistoryBackClickListener(WordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onKeyPressed(KeyEvent.KEYCODE_BACK, null);
    }
}
