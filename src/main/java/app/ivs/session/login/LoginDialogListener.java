/*
 * Reopens the login form whenever the error dialog it is attached to reports a result, regardless
 * of the result value.
 */
package app.ivs.session.login;

import android.app.Dialog;

import app.purchase.dialog.DismissListener;

public class LoginDialogListener implements DismissListener {

    public final LoginDialog loginDialog;

    public LoginDialogListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onResult(Dialog dialog, boolean result) {
        loginDialog.show();
    }
}
