/*
 * Dismiss listener that reopens its LoginTask's login dialog on any result; the dialog and
 * accepted flag are not read.
 */
package app.ivs.activation;

import android.app.Dialog;

import app.purchase.dialog.DismissListener;

public class LaterAction implements DismissListener {
    public final LoginTask host;

    public LaterAction(LoginTask host) {
        this.host = host;
    }

    @Override
    public void onResult(Dialog dialog, boolean accepted) {
        host.showLoginDialog();
    }
}
