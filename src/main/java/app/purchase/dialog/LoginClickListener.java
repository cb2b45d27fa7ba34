/*
 * Click handler for the login button. It reads both fields, and if both hold text it hides the
 * keyboard and passes the credentials to the dialog's performLogin. Otherwise it focuses the first
 * empty field and shows that field's error view, found through the root view.
 */
package app.purchase.dialog;

import android.view.View;
import android.widget.EditText;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import app.util.AppUtils;

public class LoginClickListener implements View.OnClickListener {

    public final LoginDialog dialog;
    public final EditText loginField;
    public final EditText passwordField;
    public final View rootView;
    public final ActionBarActivity activity;

    public LoginClickListener(LoginDialog dialog, EditText loginField, EditText passwordField, ActionBarActivity activity, View rootView) {
        this.dialog = dialog;
        this.loginField = loginField;
        this.passwordField = passwordField;
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        // The login is trimmed but the password is kept as typed, so a password of only spaces
        // still counts as filled.
        String login = loginField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (login.length() > 0 && password.length() > 0) {
            AppUtils.hideKeyboard(loginField);
            AppUtils.hideKeyboard(passwordField);
            dialog.performLogin(activity, login, password);
        } else {
            // Only one error shows per click: with both fields empty, the login error appears and
            // the password error stays as it was.
            if (login.length() == 0) {
                loginField.requestFocus();
                rootView.findViewById(R.id.login_error).setVisibility(View.VISIBLE);
            } else if (password.length() == 0) {
                passwordField.requestFocus();
                rootView.findViewById(R.id.password_error).setVisibility(View.VISIBLE);
            }
        }
    }
}
