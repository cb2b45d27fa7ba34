/*
 * Deferred reset that shows the connectors again and puts every cell in the win state. In
 * twelve-words mode it also frees the screen orientation.
 */
package app.game.menu;

import android.content.pm.ActivityInfo;

import app.catalog.AppUtils;

public class ResetGameRunnable implements Runnable {

    public final WordCombinatorFragment fragment;

    public ResetGameRunnable(WordCombinatorFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        try {
            WordCombinatorFragment.showConnectors(this.fragment);
            WordCombinatorFragment.setAllCellStates(this.fragment, WordCombinatorFragment.CellState.CELL_WIN);
            // Orientation is released only in twelve-words mode; otherwise the requested
            // orientation is left as it was.
            if (AppUtils.twelveWordsMode) {
                WordCombinatorFragment.getHostActivity(this.fragment).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (Exception e) {
            // ignored
        }
    }

}
