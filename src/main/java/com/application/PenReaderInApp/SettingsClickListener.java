/*
 * Opens the PenReader settings through the view's penReaderInput on each click.
 */
package com.application.PenReaderInApp;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
	public PenReaderView  view;
	
	public SettingsClickListener(PenReaderView rview) {
		super();
		
		view = rview;
	}
	
	@Override
	public final void onClick(View view) {
		// The parameter named view hides the field, so this.view is needed to reach the
		// PenReaderView.
		this.view.penReaderInput.callPenReaderSettings();
	}

}
