/*
 * Text watcher for the login form that hides each field's error view once that field has text
 * again. Each change checks both fields, so one instance can serve both.
 */
package app.purchase.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.oup.elt.peu4e.R;

public class LoginErrorTextWatcher implements TextWatcher {

    public final EditText loginField;
    public final View rootView;
    public final EditText passwordField;

    public LoginErrorTextWatcher(LoginDialog dialog, EditText loginField, View rootView, EditText passwordField) {
        this.loginField = loginField;
        this.rootView = rootView;
        this.passwordField = passwordField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The login is trimmed, as in LoginClickListener, so spaces alone keep the login error
        // showing.
        if (loginField.getText().toString().trim().length() > 0) {
            rootView.findViewById(R.id.login_error).setVisibility(View.GONE);
        }
        // The password is tested untrimmed, matching the click check; errors are only hidden here,
        // and showing them is left to LoginClickListener.
        if (passwordField.getText().toString().length() > 0) {
            rootView.findViewById(R.id.password_error).setVisibility(View.GONE);
        }
    }
}
