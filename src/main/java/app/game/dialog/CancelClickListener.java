/*
 * Cancels the exit confirmation dialog when its no button is clicked.
 */
package app.game.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    private final ExitGameDialog dialog;

    public CancelClickListener(ExitGameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
