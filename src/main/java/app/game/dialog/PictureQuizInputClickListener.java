/*
 * On a tap, toggles the soft keyboard and gives focus to the input field passed in, so typing goes
 * to that field.
 */
package app.game.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torvibex.container.games.PictureQuizActivity;

public class PictureQuizInputClickListener implements View.OnClickListener {
    public final PictureQuizActivity activity;
    public final EditText            input;

    public PictureQuizInputClickListener(PictureQuizActivity activity, EditText input) {
        super();
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Because this is a toggle, a tap while the keyboard is showing hides it; focus still
        // moves to the input.
        imm.toggleSoftInput(3, 3);
        input.requestFocus();
    }
}
