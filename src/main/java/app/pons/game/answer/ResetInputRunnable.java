/*
 * Delayed task after a wrong guess that restores the neutral field background, clears the typed
 * text and removes the result mark.
 */
package app.pons.game.answer;

import com.oup.elt.peu4e.R;

public class ResetInputRunnable implements Runnable {
	public final QuizFragment fragment;

	public ResetInputRunnable(QuizFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Padding is captured first because setBackgroundResource can replace it with the
		// drawable's own; top and bottom end up 0.
		int paddingRightDP = QuizFragment.getAnswerField(this.fragment).getPaddingRight();
		int paddingLeftDP = QuizFragment.getAnswerField(this.fragment).getPaddingLeft();

		QuizFragment.getAnswerField(this.fragment).setBackgroundResource(R.drawable.alphabet_soup_input);
		QuizFragment.getAnswerField(this.fragment).setPadding(paddingLeftDP, 0, paddingRightDP, 0);

		// Clearing the field runs the fragment's text watcher, which disables check and clear
		// again.
		QuizFragment.getAnswerField(this.fragment).setText("");

		QuizFragment.getStateImage(this.fragment).setBackgroundResource(0);
	}
}
