package app.games.ui;

import android.view.View;

/**
 * Simulates a tap on the owner's cell at a fixed index through performClick, which runs that
 * cell's own click listener.
 */
public class TileClickRunnable implements Runnable {
    public final AlphabetSoupFragment owner;
    public final int index;

    public TileClickRunnable(AlphabetSoupFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        ((View) AlphabetSoupFragment.getCellList(owner).get(index)).performClick();
    }
}
