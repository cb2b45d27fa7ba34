package com.torvibex.container;

import android.content.pm.PackageManager;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Scans the QR code of a serial and returns it in the extra "result_key" (its camera view comes with its issue).
 */
public class QRCodeScanner extends ActionBarActivity {

    /** Scanning needs a camera. */
    public static boolean isSupported() {
        return LaunchApplication.instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    @Override
    public String getActivityName() {
        return "QR Code Scanner";
    }
}
