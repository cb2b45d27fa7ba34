/*
 * Deferred task that shows the restart button and the activity's new-game action. An exception
 * from either lookup is caught and dropped.
 */
package app.game.menu;

import android.view.View;

import com.oup.elt.peu4e.R;

public class ShowButtonsRunnable implements Runnable {

    public final WordCombinatorFragment fragment;

    public ShowButtonsRunnable(WordCombinatorFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        try {
            WordCombinatorFragment.getRestartButton(fragment).setVisibility(View.VISIBLE);
            WordCombinatorFragment.getContainerActivity(fragment).findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // ignored
        }
    }

}
