/*
 * Shows the restore dialog for the settings-panel button. The dialog's title, icon and button
 * labels come from the CBLangViewHandler fields, so they reflect the values at the time of the
 * tap.
 */
package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.view.View;

public final class RestoreDialogClickListener implements View.OnClickListener {
	
	public CBLangViewHandler handler;
	
	public RestoreDialogClickListener(CBLangViewHandler handler1) {
		super();
		handler = handler1;
	}

	public final void onClick(View v) {
		// Only the positive button has a listener; the negative one passes null and so just closes
		// the dialog.
		new AlertDialog.Builder(handler.context).
		setTitle(handler.dialogTitleRes).
		setPositiveButton(handler.positiveButtonRes, new RestoreConfirmListener(this)).
		setNegativeButton(handler.negativeButtonRes,null).
		setIcon(handler.iconRes).
		create().show();
	}	
}
