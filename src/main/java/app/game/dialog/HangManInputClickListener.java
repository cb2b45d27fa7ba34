/*
 * On a tap, toggles the soft keyboard and gives focus to the text field returned by getTestEdit,
 * so keystrokes go to that field.
 */
package app.game.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvibex.container.games.HangManActivity;

public class HangManInputClickListener implements View.OnClickListener {
    public final HangManActivity activity;

    public HangManInputClickListener(HangManActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is a toggle, not a show, so a tap while the keyboard is already up hides it.
        imm.toggleSoftInput(3, 3);
        HangManActivity.getTestEdit(activity).requestFocus();
    }
}
