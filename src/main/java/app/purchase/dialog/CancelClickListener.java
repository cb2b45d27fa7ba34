/*
 * Click handler that cancels the login dialog it holds, taking the dialog's cancel path rather
 * than a plain dismiss.
 */
package app.purchase.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final LoginDialog dialog;

    public CancelClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
