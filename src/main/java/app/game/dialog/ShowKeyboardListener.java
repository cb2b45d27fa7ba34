/*
 * Toggles the soft keyboard on the word quiz screen and gives focus to the given EditText so
 * typing goes to it.
 */
package app.game.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torvibex.container.games.WordQuizActivity;

public class ShowKeyboardListener implements View.OnClickListener {
    private final WordQuizActivity activity;
    private final EditText editText;

    public ShowKeyboardListener(WordQuizActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the state, so if the keyboard is already visible this click hides
        // it, subject to the implicit-only and not-always hide flags.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        editText.requestFocus();
    }
}
