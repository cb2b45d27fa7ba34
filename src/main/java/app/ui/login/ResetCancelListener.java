/*
 * Cancel-button handler that cancels the reset dialog, which also fires any cancel listener set on
 * it.
 */
package app.ui.login;

import android.view.View;

public class ResetCancelListener implements View.OnClickListener {
    public final ResetPasswordDialog dialog;
    public ResetCancelListener(ResetPasswordDialog dialog) {
    	this.dialog = dialog;
    }
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
