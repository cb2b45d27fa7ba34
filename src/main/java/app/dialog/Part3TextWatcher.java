package app.dialog;

import android.widget.EditText;

/**
 * Moves the focus to the next part of the serial when part 3 is complete (5 characters).
 */
public class Part3TextWatcher extends Part1TextWatcher {

    public Part3TextWatcher(SerialDialog dialog) {
        super(dialog, 5);
    }

    @Override
    public EditText getNext() {
        return SerialDialog.getPart4Edit(dialog);
    }
}
