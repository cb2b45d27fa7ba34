/*
 * Opens the soft keyboard on the hangman screen and gives focus to the activity's test edit field
 * so that typed letters go to it.
 */
package app.game.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvibex.container.games.HangManActivity;

public class HangManKeyboardListener implements View.OnClickListener {
    private final HangManActivity activity;

    public HangManKeyboardListener(HangManActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so a click while the keyboard is showing hides
        // it, and HIDE_NOT_ALWAYS governs that hide.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
        HangManActivity.getTestEdit(activity).requestFocus();
    }
}
