/*
 * Editor-action handler that clicks the given button when the keyboard's Next action fires on a
 * field that is blank after trimming, so the button's own empty-field checks run instead of focus
 * moving on.
 */
package app.purchase.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class EmptyFieldEditorListener implements TextView.OnEditorActionListener {

    public final View button;
    public final EditText textField;

    public EmptyFieldEditorListener(LoginDialog dialog, EditText textField, View button) {
        this.textField = textField;
        this.button = button;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Whitespace-only text counts as blank; when the field has text it returns false, so the
        // default Next focus move still happens.
        if (actionId == EditorInfo.IME_ACTION_NEXT && textField.getText().toString().trim().length() == 0) {
            return button.performClick();
        }
        return false;
    }
}
