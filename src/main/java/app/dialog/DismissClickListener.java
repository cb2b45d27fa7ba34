package app.dialog;

import android.view.View;

/**
 * Closes the serial dialog (its cancel button).
 */
public class DismissClickListener implements View.OnClickListener {
    public final SerialDialog dialog;

    public DismissClickListener(SerialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
