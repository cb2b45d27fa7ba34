package app.games.ui;

import android.os.Bundle;
import android.view.View;

import b.j.a.a_2;
import b.j.a.g_2;

import app.games.WinFragment;

import com.oup.elt.peu4e.R;

public class ShowGameRunnable implements Runnable {
    public final AlphabetSoupFragment owner;

    public ShowGameRunnable(AlphabetSoupFragment alphabetSoupFragment) {
        owner = alphabetSoupFragment;
    }

    @Override
    public void run() {
        g_2 winFragment = new WinFragment();

        AlphabetSoupFragment.findChildView(owner, R.id.solution_button).setEnabled(true);

        Bundle arg = new Bundle();
        arg.putInt("game_number", 3);
        arg.putString("gameClass", AlphabetSoupFragment.getFragmentClasses(owner)[3].getCanonicalName());

        winFragment.m(arg);

        a_2 trans_1 = (a_2) owner.t_3.a();
        trans_1.a(R.id.fragment_pons_game, winFragment, null);
        trans_1.a();

        AlphabetSoupFragment.getHostActivity(owner).findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
    }
}
