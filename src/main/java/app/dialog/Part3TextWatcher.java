package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus to the next part of the serial when part 3 is complete (5 characters).
 */
public class Part3TextWatcher implements TextWatcher {
    public final SerialDialog dialog;

    public Part3TextWatcher(SerialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 5) {
            final EditText next = SerialDialog.getPart4Edit(dialog);
            next.requestFocus();
            next.setSelection(next.length());
        }
    }
}
