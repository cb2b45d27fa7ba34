/*
 * Deletes one character from the PenReader view, then reposts itself on messageHandler 100 ms
 * later, so it repeats until its callback is removed.
 */
package com.application.PenReaderInApp;

import android.os.SystemClock;

public final class PenReaderRefreshTask implements Runnable {
	public PenReaderView    view;
	
	public PenReaderRefreshTask(PenReaderView preview) {
		super();
		
		view = preview;
	}

	@Override
	public final void run() {
		view.deleteCharacter();
		
		synchronized (PenReaderView.getLock(view)) {
			view.messageHandler.postAtTime(this, SystemClock.uptimeMillis() + 100);
		}	
	}
}
