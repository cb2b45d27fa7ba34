/*
 * Runnable that, when run, passes the stored word to lookupWord on the fragment's activity app
 * state, resolving the activity at that moment.
 */
package app.catalog;

import com.torvibex.container.WissenwertesFragment;
import com.evrivo.core.WordItem;

public class ShowWordRunnable implements Runnable {
    public final WissenwertesFragment fragment;
    public final WordItem word;

    public ShowWordRunnable(WissenwertesFragment wissenwertesFragment, WordItem wordItem) {
        this.fragment = wissenwertesFragment;
        this.word = wordItem;
    }

    @Override
    public void run() {
        this.fragment.activity.appState.lookupWord(this.word);
    }
}
