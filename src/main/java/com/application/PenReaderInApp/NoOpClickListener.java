/*
 * Click handler that accepts a click and does nothing; its constructor ignores the view passed in.
 */
package com.application.PenReaderInApp;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
	public NoOpClickListener(PenReaderView preview) {
		super();

	}

	@Override
	public final void onClick(View view)
	{
	// do nothing
	}

}
