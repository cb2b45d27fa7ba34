/*
 * When the error message dialog is dismissed, by whichever button, reopens the login dialog if one
 * has been built.
 */
package app.eac.login;

import android.app.Dialog;

import app.purchase.dialog.DismissListener;

public class ShowDialogListener implements DismissListener {

    public final LoginResultHandler host;

    public ShowDialogListener(LoginResultHandler host) {
        this.host = host;
    }

    @Override
    public void onResult(Dialog dialog, boolean positive) {
        if (LoginDialogFlow.getLoginDialog(host.loginFlow) != null) {
            LoginDialogFlow.getLoginDialog(host.loginFlow).show();
        }
    }

}
