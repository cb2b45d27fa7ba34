/*
 * Click handler for the reset dialog's extra link; it opens the support mail through
 * ResetPasswordDialog.openResetPageFor.
 */
package app.ui.login;

import android.view.View;

public class ResetLinkClickListener implements View.OnClickListener {
    public final ResetPasswordDialog dialog;
    public ResetLinkClickListener(ResetPasswordDialog dialog) {
    	this.dialog = dialog;
    }
	@Override
	public void onClick(View v) {
		ResetPasswordDialog.openResetPageFor(dialog);
	}
}
