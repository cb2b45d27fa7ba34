/*
 * Delayed task that hides the soft keyboard if the answer field still has focus; any exception it
 * throws is swallowed so the posted task cannot crash.
 */
package app.pons.game.answer;

public class HideKeyboardRunnable implements Runnable {
	public final QuizFragment fragment;

	public HideKeyboardRunnable(QuizFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			if (QuizFragment.getAnswerField(this.fragment).isFocused()) {
				QuizFragment.setKeyboardVisibleOf(this.fragment, false);
			}
		} catch (Exception exception) {
			// ignored
		}
	}
}
