/*
 * Dismiss listener that reopens its LoginTask's login dialog, ignoring the dialog passed in and
 * whether it was confirmed.
 */
package app.ivs.activation;

import android.app.Dialog;

import app.purchase.dialog.DismissListener;

public class DismissAction implements DismissListener {
    public final LoginTask host;

    public DismissAction(LoginTask host) {
        this.host = host;
    }

    @Override
    public void onResult(Dialog dialog, boolean confirmed) {
        host.showLoginDialog();
    }
}
