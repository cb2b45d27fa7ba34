/*
 * Forwards a click to the host activity's new-game action by calling performClick on it, so both
 * triggers run that view's own handler.
 */
package app.games.ui;

import android.view.View;

import com.oup.elt.peu4e.R;

public class NewGameClickListener implements View.OnClickListener {
    public final AlphabetSoupFragment owner;

    public NewGameClickListener(AlphabetSoupFragment alphabetSoupFragment) {
        owner = alphabetSoupFragment;
    }

    @Override
    public void onClick(View v) {
        AlphabetSoupFragment.getHostActivity(owner).findViewById(R.id.action_new_game).performClick();
    }
}
