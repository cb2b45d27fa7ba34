package app.login.ui;

import android.view.View;

import app.core.common.util.SystemUtils;

public class ForgotPasswordListener implements View.OnClickListener {

    public ForgotPasswordListener(LoginDialog dialog) {
    }

    @Override
    public void onClick(View v) {
        SystemUtils.openUrl(v.getContext(), "https://login.example/recuperaPassword");
    }
}
