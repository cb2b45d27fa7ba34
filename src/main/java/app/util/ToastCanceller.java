/*
 * Runnable that cancels its wrapped Toast when run, so any Runnable scheduler can dismiss it.
 */
package app.util;

import android.widget.Toast;

public final class ToastCanceller implements Runnable {
    public final Toast toast;

    public ToastCanceller(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.cancel();
    }
}
