/*
 * Handles a click by passing a single space string to the PenReader view's replaceSelectedText.
 */
package com.application.PenReaderInApp;

import android.view.View;

public final class SpaceClickListener implements View.OnClickListener {
	public PenReaderView  view;
	
	public SpaceClickListener(PenReaderView rview) {
		super();
		
		view = rview;
	}
	
	@Override
	public final void onClick(View view1) {
		view.replaceSelectedText(" ");
	}
}
