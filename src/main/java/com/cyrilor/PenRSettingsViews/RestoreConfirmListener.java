/*
 * Calls the native RestoreVariantsUsage when the dialog's positive button is pressed.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.DialogInterface;

import com.cyrilor.PenNative.NativeFunctionsHolder;

public final class RestoreConfirmListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
			NativeFunctionsHolder.RestoreVariantsUsage();
	}
	
	/**
	 * The listener argument is not stored.
	 */
	public RestoreConfirmListener(RestoreDialogClickListener listener) {
		super();
	}

}
