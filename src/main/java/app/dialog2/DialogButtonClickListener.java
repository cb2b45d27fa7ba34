/*
 * Forwards a click on one dialog button to the listener of its MessageDialogFragment, passing the
 * fragment and the DialogButton this object was built with.
 */
package app.dialog2;

import android.view.View;

import app.dialog2.DialogMessages.DialogButton;

/** Called when user click one of dialog buttons */
public class DialogButtonClickListener implements android.view.View.OnClickListener {
    public final MessageDialogFragment dialog;
    public final DialogButton         button;

    public DialogButtonClickListener(MessageDialogFragment dialog, DialogButton button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The listener is set in MessageDialogFragment.onAttach, so a click while it is null
        // throws here.
        if (MessageDialogFragment.getListener(dialog) == null) {
            throw new IllegalStateException("Dialog buttons click listener is null");
        }

        MessageDialogFragment.getListener(dialog).onDialogButtonClick(dialog, button);
    }
}
