package app.dialog;

import android.view.View;

/**
 * The OK button of the serial dialog: submits the serial once all its parts are filled.
 */
public class ActionClickListener implements View.OnClickListener {
    public final SerialDialog dialog;

    public ActionClickListener(SerialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (SerialDialog.areAllPartsFilled(dialog)) {
            SerialDialog.submitSerialFor(dialog);
        }
    }
}
