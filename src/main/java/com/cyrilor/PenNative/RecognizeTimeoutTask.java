/*
 * Timer task for a recognition timeout: it cancels the view's recognizeTimer, and only when no
 * recognition is pending or running does it unblock recognition, clear the view and request a
 * repaint. cancelled is set during the check under strokeLock and reset to false on both paths.
 */
package com.cyrilor.PenNative;

import android.os.SystemClock;

import java.util.TimerTask;

public final class RecognizeTimeoutTask extends TimerTask {
    private DrawInputViewBase view;
    
    public RecognizeTimeoutTask(DrawInputViewBase view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.recognizeTimer.cancel();
        SystemClock.elapsedRealtime();
        boolean cancelTask;
        synchronized (view.strokeLock) {
            cancelTask = view.pendingRecognition || view.recognitionRunning ? true : false;
            if (!cancelTask) {
                view.cancelled = true;
            }
        }
        if (cancelTask) {
            view.cancelled = false;
        } else {
            view.cancelled = false;
            view.blockRecognition = false;
            view.clearAll();
            view.postInvalidate();
        }
    }
}
