/*
 * Click handler that cancels the exit-game dialog it was built with, so the dialog's cancel
 * handling runs.
 */
package app.catalog;

import android.view.View;

import app.game.dialog.ExitGameDialog;

public class CancelClickListener2 implements View.OnClickListener {
    public final ExitGameDialog dialog;

    public CancelClickListener2(ExitGameDialog exitGameDialog) {
        dialog = exitGameDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
