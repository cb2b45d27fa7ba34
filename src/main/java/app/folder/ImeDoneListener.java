/*
 * Makes the keyboard's Done action act like tapping the dialog's positive button, when that button
 * exists and is enabled.
 */
package app.folder;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class ImeDoneListener implements TextView.OnEditorActionListener {

    public final ThemedDialog dialog;

    public ImeDoneListener(ThemedDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override 
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        // Done is reported as consumed even when the button is missing or disabled, so the key has
        // no further effect; all other actions pass through unconsumed.
        if(this.dialog != null && actionId == EditorInfo.IME_ACTION_DONE) {
            View ok = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if(ok != null && ok.isEnabled()) {
                ok.callOnClick();
            }

            consumed = true;
        }

        return consumed;
    }
}
