/*
 * Replaces the alphabet soup screen with the win screen. It re-enables the solution button, builds
 * a WinFragment whose arguments hold game index 3 and a class name, swaps it into the game
 * container, and shows the activity's new-game action.
 */
package app.games.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.games.WinFragment;

import com.oup.elt.peu4e.R;

public class ShowGameRunnable implements Runnable {
    public final AlphabetSoupFragment owner;

    public ShowGameRunnable(AlphabetSoupFragment alphabetSoupFragment) {
        owner = alphabetSoupFragment;
    }

    @Override
    public void run() {
        Fragment winFragment = new WinFragment();

        AlphabetSoupFragment.findChildView(owner, R.id.solution_button).setEnabled(true);

        Bundle arg = new Bundle();
        // Index 3 selects the alphabet soup title in WinFragment's name list. It must stay aligned
        // with index 3 of the owner's fragment class array, whose canonical name is stored next to
        // it.
        arg.putInt("game_number", 3);
        arg.putString("gameClass", AlphabetSoupFragment.getFragmentClasses(owner)[3].getCanonicalName());

        winFragment.setArguments(arg);

        FragmentTransaction trans_1 = owner.getParentFragmentManager().beginTransaction();
        trans_1.replace(R.id.fragment_pons_game, winFragment, null);
        trans_1.commit();

        AlphabetSoupFragment.getHostActivity(owner).findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
    }
}
