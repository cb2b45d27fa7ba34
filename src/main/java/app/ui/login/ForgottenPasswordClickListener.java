/*
 * Click handler for the forgotten-password link: it dismisses the login dialog, reads what is
 * currently typed in the login field, and opens the reset dialog prefilled with it, so the user
 * need not retype it.
 */
package app.ui.login;

import android.view.View;
import android.widget.EditText;

import com.torvibex.ActionBarActivity;

public class ForgottenPasswordClickListener implements View.OnClickListener {
  public final LoginDialog dialog;
  public final EditText loginField;
  public final ActionBarActivity activity;

  public ForgottenPasswordClickListener(LoginDialog dialog, EditText loginField,
                                        ActionBarActivity activity) {
    this.dialog = dialog;
    this.loginField = loginField;
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    dialog.dismiss();
    String login = loginField.getText().toString();
    dialog.showResetDialog(activity, login);
  }
}
