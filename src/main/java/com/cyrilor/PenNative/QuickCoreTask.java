/*
 * Timer task that cancels the view's idleTimer, so it fires once, then calls the native
 * crQuickCore.
 */
package com.cyrilor.PenNative;

import android.util.Log;

import java.util.TimerTask;

public final class QuickCoreTask extends TimerTask {
    private DrawInputViewBase view;
    
    public QuickCoreTask(DrawInputViewBase view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.idleTimer.cancel();
        NativeFunctionsHolder.crQuickCore();
        Log.i("PenReader", "quick core fired");
    }
}
