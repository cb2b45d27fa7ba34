/*
 * Shows the host activity's new-game action. Any exception on the way, such as a null activity or
 * a missing view, is swallowed, and the call then does nothing.
 */
package app.games.ui;

import android.view.View;

import com.oup.elt.peu4e.R;

public class ShowNewGameButtonRunnable implements Runnable {
    public final AlphabetSoupFragment owner;

    public ShowNewGameButtonRunnable(AlphabetSoupFragment alphabetSoupFragment) {
        owner = alphabetSoupFragment;
    }

    @Override
    public void run() {
        try {
            AlphabetSoupFragment.getParentActivity(owner).findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
        } catch (Exception ignored) {}
    }
}
