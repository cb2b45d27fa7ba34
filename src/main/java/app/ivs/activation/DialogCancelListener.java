/*
 * On dialog cancel, interrupts and cancels the owning LoginTask, dismisses the dialog, then
 * reopens the login dialog through that task.
 */
package app.ivs.activation;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final LoginTask host;

    public DialogCancelListener(LoginTask host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.host.cancel(true);
        dialog.dismiss();
        this.host.showLoginDialog();
    }
}
