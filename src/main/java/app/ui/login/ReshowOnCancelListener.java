/*
 * Cancel listener that shows the login dialog again, so cancelling the reset dialog returns the
 * user to login with a cleared password field.
 */
package app.ui.login;

import android.content.DialogInterface;

public class ReshowOnCancelListener implements DialogInterface.OnCancelListener {
  public final LoginDialog dialog;

  public ReshowOnCancelListener(LoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onCancel(DialogInterface dialogInterface) {
    dialog.show();
  }
}
