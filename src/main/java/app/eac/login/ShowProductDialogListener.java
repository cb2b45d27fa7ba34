/*
 * When the reset error dialog is dismissed, by whichever button, reopens the reset dialog for the
 * same user name, provided a login dialog exists.
 */
package app.eac.login;

import android.app.Dialog;

import app.purchase.dialog.DismissListener;

public class ShowProductDialogListener implements DismissListener {

    public final LoginResultHandler host;
    public final LoginResult result;

    public ShowProductDialogListener(LoginResultHandler host, LoginResult result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public void onResult(Dialog dialog, boolean positive) {
        if (LoginDialogFlow.getLoginDialog(host.loginFlow) != null) {
            LoginDialogFlow.getLoginDialog(host.loginFlow).showResetDialog(host.activity, result.username);
        }
    }

}
