/*
 * Submits the serial dialog's number when the keyboard's done action fires, provided all four
 * parts are filled.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SerialEditorActionListener implements TextView.OnEditorActionListener {
    
    public final SerialDialog serialDialog;
    
    public SerialEditorActionListener(SerialDialog serialDialog) {
        this.serialDialog = serialDialog;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The done action is always consumed, even when the parts are incomplete and nothing is
        // submitted; other actions fall through to default handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            if (SerialDialog.areAllPartsFilled(serialDialog)) {
                SerialDialog.submitSerialFor(serialDialog);
            }
            return true;
        }
        return false;
    }
}
