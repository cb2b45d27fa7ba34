/*
 * Hides the soft keyboard, then opens a non-cancelable exit dialog when the hangman exit control
 * is tapped.
 */
package app.game.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.torvibex.container.games.HangManActivity;

public class HangManExitClickListener implements View.OnClickListener {
    public final HangManActivity activity;
    public final ImageView        exitView;

    public HangManExitClickListener(HangManActivity activity, ImageView exitView) {
        super();
        this.activity = activity;
        this.exitView = exitView;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The exit image is used only for its window token, so the keyboard is dismissed before
        // the dialog is shown.
        imm.hideSoftInputFromWindow(exitView.getWindowToken(), 0);
        ExitGameDialog dlg = new ExitGameDialog(activity);
        // With cancelable off, back presses and taps outside the dialog do not dismiss it.
        dlg.setCancelable(false);
        dlg.show();
    }
}
