/*
 * Click handler that toggles the hangman soft keyboard, with show flags implicit and forced and
 * hide flags implicit-only and not-always, then moves focus to the input field.
 */
package app.hangman.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvibex.container.evrivo_games.HangManActivity;

public class HangManToggleKeyboardClickListener implements View.OnClickListener {

    public final HangManActivity activity;

    public HangManToggleKeyboardClickListener(HangManActivity hangManActivity) {
        activity = hangManActivity;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager) activity.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        // Requesting focus after the toggle routes typed keys to the game's input field.
        HangManActivity.getInputField(activity).requestFocus();
    }

}
