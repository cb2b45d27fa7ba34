/*
 * Click handler that opens a fixed password-recovery web page through AppUtils.openUrl; it ignores
 * the dialog passed in.
 */
package app.login.ui;

import android.view.View;

import app.util.AppUtils;

public class ForgotPasswordListener implements View.OnClickListener {

    public ForgotPasswordListener(LoginDialog dialog) {
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUrl(v.getContext(), "https://login.example/recuperaPassword");
    }
}
