package app.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.torvibex.container.QRCodeScanner;

/**
 * The QR code button of the serial dialog: opens the scanner, whose result (request 5566) the drawer activity checks.
 */
public class ScannerClickListener implements View.OnClickListener {
    public final SerialDialog dialog;
    public final ImageButton button;

    public ScannerClickListener(SerialDialog dialog, ImageButton button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        SerialDialog.getActivity(dialog).startActivityForResult(new Intent(v.getContext(), QRCodeScanner.class), 5566);
    }
}
