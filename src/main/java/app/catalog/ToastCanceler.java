/*
 * Runnable wrapping a Toast; running it cancels that toast.
 */
package app.catalog;

import android.widget.Toast;

public final class ToastCanceler implements Runnable {
    public final Toast toast;

    public ToastCanceler(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.cancel();
    }
}
