/*
 * Click handler for the No button; it cancels the confirmation dialog, the same as the back key.
 */
package app.purchase.dialog;

import android.view.View;

public class NoButtonClickListener implements View.OnClickListener {

    public final LogoutConfirmDialog dialog;

    public NoButtonClickListener(LogoutConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
