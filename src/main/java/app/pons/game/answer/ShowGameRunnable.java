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
		// Runs one second after a correct answer. It does nothing if the view is gone by then.
		if (this.fragment.getView() != null) {
			//index of the quiz in the game classes
			int indexOfGame = 4;

			//Instantiate the game fragment for the quiz
			WinFragment mGameFragment = new WinFragment();
			Bundle mArgs = new Bundle();
			mArgs.putInt("game_number", indexOfGame);
			// Index 4 must stay in step with gameClasses, where QuizFragment sits.
			mArgs.putString("gameClass", QuizFragment.getGameClasses(this.fragment)[indexOfGame].getCanonicalName());
			mGameFragment.setArguments(mArgs);

			//Commit the transaction
			androidx.fragment.app.FragmentTransaction mTransaction = this.fragment.getParentFragmentManager().beginTransaction();
			mTransaction.replace(R.id.fragment_pons_game, mGameFragment, null);
			// This delayed callback can fire after state is saved. Here it does not throw, but the
			// replacement may be lost on restore.
			mTransaction.commitAllowingStateLoss();

			//Set 'New game' button's visibility to 'Visible'
			this.fragment.getActivity().findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
		}
	}
}
