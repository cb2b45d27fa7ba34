package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus to the next part of the serial when part 1 is complete (6 characters).
 */
public class Part1TextWatcher implements TextWatcher {
    public final SerialDialog dialog;
    public final int length;

    public Part1TextWatcher(SerialDialog dialog) {
        this(dialog, 6);
    }

    public Part1TextWatcher(SerialDialog dialog, int length) {
        this.dialog = dialog;
        this.length = length;
    }

    public EditText getNext() {
        return SerialDialog.getPart2Edit(dialog);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == length) {
            final EditText next = getNext();
            next.requestFocus();
            next.setSelection(next.length());
        }
    }
}
