package app.pons.game.answer;

import android.os.Bundle;
import android.view.View;

import com.oup.elt.peu4e.R;

import app.games.WinFragment;

public class ShowGameRunnable implements Runnable {
	public final QuizFragment fragment;

	public ShowGameRunnable(QuizFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (this.fragment.K != null) {
			//index of the quiz in the game classes
			int indexOfGame = 4;

			//Instantiate the game fragment for the quiz
			WinFragment mGameFragment = new WinFragment();
			Bundle mArgs = new Bundle();
			mArgs.putInt("game_number", indexOfGame);
			mArgs.putString("gameClass", QuizFragment.getGameClasses(this.fragment)[indexOfGame].getCanonicalName());
			mGameFragment.m(mArgs);

			//Commit the transaction
			b.j.a.a_2 mTransaction = (b.j.a.a_2) this.fragment.t_3.a();
			mTransaction.a(R.id.fragment_pons_game, mGameFragment, null);
			mTransaction.b();

			//Set 'New game' button's visibility to 'Visible'
			this.fragment.v().findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
		}
	}
}
