/*
 * Starts a repeating callback when the touched view is pressed and stops it on release: a press
 * removes any queued copy of the view's pending runnable before posting it, so only one chain
 * runs, and a release removes it.
 */
package com.application.PenReaderInApp;

import android.view.MotionEvent;
import android.view.View;

public final class PenTouchListener implements View.OnTouchListener {
	public PenReaderView  view;
	
	public PenTouchListener(PenReaderView rview) {
		super();
		
		view = rview;
	}
	
	@Override
	public final boolean onTouch(View view1, MotionEvent motion) {
		switch (motion.getAction()) {
			case (MotionEvent.ACTION_DOWN) : {
				
				synchronized (PenReaderView.getLock(view)) {
					view.messageHandler.removeCallbacks(PenReaderView.getPendingRunnable(view));
					view.messageHandler.post(PenReaderView.getPendingRunnable(view));
				}
				
				break;
			}
			case (MotionEvent.ACTION_UP) : {
				synchronized (PenReaderView.getLock(view)) {
					view.messageHandler.removeCallbacks(PenReaderView.getPendingRunnable(view));
				}
				
				break;
			}
		}
		// Returning false lets the touched view still handle the event itself, such as its click.
		return false;
		
	}
}
