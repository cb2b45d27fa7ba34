/*
 * Replaces the game container with a WinFragment and then shows the new-game action. The
 * WinFragment receives game number 1 and the canonical class name of the second entry in the
 * fragment's class list.
 */
package app.game.menu;

import android.os.Bundle;
import android.view.View;

import app.games.WinFragment;

import com.oup.elt.peu4e.R;

public class StartNewGameRunnable implements Runnable {

    public final WordCombinatorFragment fragment;

    public StartNewGameRunnable(WordCombinatorFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // This local shadows the field, so the host fragment is reached through this.fragment.
        androidx.fragment.app.Fragment fragment = new WinFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("game_number", 1);
        arguments.putString("gameClass", WordCombinatorFragment.getClasses(this.fragment)[1].getCanonicalName());
        fragment.setArguments(arguments);
        androidx.fragment.app.FragmentTransaction transaction = this.fragment.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_pons_game, fragment, null);
        // commit only schedules the transaction, so the replacement happens after run returns.
        transaction.commit();

        WordCombinatorFragment.getParentActivity(this.fragment)
                              .findViewById(R.id.action_new_game)
                              .setVisibility(View.VISIBLE);
    }

}
