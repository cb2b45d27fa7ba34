/*
 * Click handler for the restart button: it caps the answer field at 20 characters, triggers the
 * activity's new-game action, toggles the soft keyboard and focuses the field.
 */
package app.pons.game.answer;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oup.elt.peu4e.R;

public class RestartClickListener implements View.OnClickListener {
	public final QuizFragment fragment;

	public RestartClickListener(QuizFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		InputFilter[] inputFilters = new InputFilter[1];
		inputFilters[0] = new InputFilter.LengthFilter(20);
		// setFilters replaces any filters already on the field, leaving only the length limit.
		QuizFragment.getAnswerField(this.fragment).setFilters(inputFilters);

		// Restarting is delegated to whatever click handler the activity's new-game view has.
		this.fragment.getActivity().findViewById(R.id.action_new_game).performClick();

		((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
				InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS | InputMethodManager.HIDE_IMPLICIT_ONLY);

		QuizFragment.getAnswerField(this.fragment).requestFocus();
	}
}
