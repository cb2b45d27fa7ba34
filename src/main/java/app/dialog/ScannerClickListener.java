package app.dialog;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import app.permission.PermissionHolder;

import com.torvibex.container.QRCodeScanner;

/**
 * The QR code button of the serial dialog: asks for the camera (CameraPermission), then opens the scanner, whose
 * result (request 5566) the drawer activity checks.
 */
public class ScannerClickListener extends PermissionHolder implements View.OnClickListener {
    public final SerialDialog dialog;
    public final ImageButton button;

    public ScannerClickListener(SerialDialog dialog, ImageButton button) {
        super(SerialDialog.getActivity(dialog), Manifest.permission.CAMERA);
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        SerialDialog.getActivity(dialog).dispatchToFragments(this);
    }

    @Override
    public void request(RequestState requestState) {
        if (requestState != RequestState.DENIED) {
            getActivity().startActivityForResult(new Intent(getActivity(), QRCodeScanner.class), 5566);
        }
    }
}
