/*
 * Delayed task that re-enables the quiz's solution button and makes the activity's new-game action
 * visible again after a wrong guess.
 */
package app.pons.game.answer;

import android.app.Activity;
import android.view.View;

import com.oup.elt.peu4e.R;

public class EnableButtonRunnable implements Runnable {
	public final QuizFragment fragment;

	public EnableButtonRunnable(QuizFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		QuizFragment.getSolutionButton(this.fragment).setEnabled(true);

		Activity activity = this.fragment.getActivity();
		// Skipped when the fragment has no activity, as after it is detached.
		if (activity != null) {
			activity.findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
		}
	}
}
