/*
 * Key listener for the answer field that turns Enter into a press of the check button, unless the
 * field is still empty.
 */
package app.pons.game.answer;

import android.view.KeyEvent;
import android.view.View;

public class EnterKeyListener implements View.OnKeyListener {
	public final QuizFragment fragment;

	public EnterKeyListener(QuizFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (!QuizFragment.getAnswerField(this.fragment).getText().toString().isEmpty()) {
				QuizFragment.getCheckButton(this.fragment).performClick();
			}
			// Enter is consumed even when the field is empty, so the field itself does not handle
			// the key.
			return true;
		}
		return false;
	}
}
