package app.dialog;

import android.widget.EditText;

/**
 * Moves the focus to the next part of the serial when part 2 is complete (5 characters).
 */
public class Part2TextWatcher extends Part1TextWatcher {

    public Part2TextWatcher(SerialDialog dialog) {
        super(dialog, 5);
    }

    @Override
    public EditText getNext() {
        return SerialDialog.getPart3Edit(dialog);
    }
}
