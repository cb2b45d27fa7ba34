package app.games.ui;

import android.view.View;

/**
 * Makes the owner's restart button visible and enabled again; it needs both, because a visible but
 * disabled button ignores taps.
 */
public class ShowButtonRunnable implements Runnable {
    public final AlphabetSoupFragment owner;

    public ShowButtonRunnable(AlphabetSoupFragment alphabetSoupFragment) {
        owner = alphabetSoupFragment;
    }

    @Override
    public void run() {
        AlphabetSoupFragment.getRestartButton(owner).setVisibility(View.VISIBLE);
        AlphabetSoupFragment.getRestartButton(owner).setEnabled(true);
    }
}
