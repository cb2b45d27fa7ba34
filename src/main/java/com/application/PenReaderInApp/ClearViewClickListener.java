/*
 * Handles a click by clearing the PenReader view and then making its clearLayout invisible;
 * invisible, unlike gone, keeps the layout's space reserved.
 */
package com.application.PenReaderInApp;

import android.view.View;

public final class ClearViewClickListener implements View.OnClickListener {
	public PenReaderView view;
	
	public ClearViewClickListener(PenReaderView rview) {
		super();
		
		view = rview;
	}
	
	@Override
	public final void onClick(View v)
	{
		// clears the PenReader view
		view.clearView();
		view.clearLayout.setVisibility(View.INVISIBLE);
	}
}
