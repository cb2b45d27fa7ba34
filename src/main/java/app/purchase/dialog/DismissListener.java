/*
 * Callback for how a dialog closed; isCancelled tells a cancel from a dismiss.
 */
package app.purchase.dialog;

import android.app.Dialog;

public interface DismissListener {

    public void onResult(Dialog dialog, final boolean isCancelled);
}
