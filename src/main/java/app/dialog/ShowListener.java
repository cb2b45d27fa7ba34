package app.dialog;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Wires the OK button of the serial dialog once it is shown.
 */
public class ShowListener implements DialogInterface.OnShowListener {
    public final SerialDialog dialog;

    public ShowListener(SerialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        final TextView okButton = SerialDialog.getOkButton(dialog);
        if (okButton != null) {
            okButton.setOnClickListener(new ActionClickListener(dialog));
        }
        SerialDialog.updateOkButton(dialog);
    }
}
