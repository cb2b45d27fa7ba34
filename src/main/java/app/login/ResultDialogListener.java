/*
 * Links a login error message back to the controller, so closing the message returns to the form.
 */
package app.login;

import android.app.Dialog;

import app.purchase.dialog.DismissListener;

public class ResultDialogListener implements DismissListener {

    public final LoginResultHandler resultHandler;

    public ResultDialogListener(LoginResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    // Brings the login dialog back once the error message is closed.
    @Override
    public void onResult(Dialog dialog, boolean isResult) {
        // Nothing happens if the controller never created a dialog; LoginDialog.show also empties
        // the password.
        if (LoginController.getDialog(resultHandler.controller) != null) {
            LoginController.getDialog(resultHandler.controller).show();
        }
    }

}
