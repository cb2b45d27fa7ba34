/*
 * Editor-action handler that turns the keyboard's Done action into a click on the given button.
 */
package app.purchase.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class ImeClickListener implements TextView.OnEditorActionListener {

    public final View button;

    public ImeClickListener(LoginDialog dialog, View button) {
        this.button = button;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            return button.performClick();
        }
        // Other actions return false, leaving them to the text view's default handling.
        return false;
    }
}
