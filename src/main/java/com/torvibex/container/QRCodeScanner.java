package com.torvibex.container;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;

import app.catalog.ScanResultHandler2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.io.IOException;

/**
 * Scans the QR code of a serial with the camera and returns it in the extra "result_key". Each code read from
 * the camera's preview goes to {@link ScanResultHandler2} as message 0 with the text in "result": a serial is
 * returned, anything else is shown as "not our code" (at most every 2 s for the same code) and scanning resumes.
 * Without a camera the screen closes with no code. The preview's frames (NV21) are decoded with zxing.
 */
public class QRCodeScanner extends ActionBarActivity implements Camera.PreviewCallback {

    /** Whether the preview may hand the next code it reads to the handler. */
    public static boolean resumeScan = true;

    public Camera camera;
    public ScanResultHandler2 handler;
    public String lastResult;
    public long resultExpiry;
    private SurfaceTexture previewTexture;

    /** Scanning needs a camera. */
    public static boolean isSupported() {
        return LaunchApplication.instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ScanResultHandler2(this);
        resumeScan = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.getNumberOfCameras() == 0 ? null : Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        try {
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
        } catch (IOException e) {
            releaseScanner(this);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void onPause() {
        stopScanner(this);
        releaseScanner(this);
        super.onPause();
    }

    /** Reads a QR code from the luminance plane of a preview frame. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            onCodeRead(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                    size.width, size.height, 0, 0, size.width, size.height, false)))).getText());
        } catch (ReaderException e) {
            // no code in this frame
        }
    }

    /** A code read from the camera. */
    public void onCodeRead(String text) {
        if (!resumeScan) {
            return;
        }
        resumeScan = false;
        Message msg = handler.obtainMessage(0);
        msg.getData().putString("result", text);
        msg.sendToTarget();
    }

    @Override
    public void onDestroy() {
        stopScanner(this);
        releaseScanner(this);
        super.onDestroy();
    }

    public static void stopScanner(QRCodeScanner scanner) {
        if (scanner.camera != null) {
            scanner.camera.stopPreview();
        }
    }

    public static void releaseScanner(QRCodeScanner scanner) {
        if (scanner.camera != null) {
            scanner.camera.release();
            scanner.camera = null;
        }
    }

    public static String getLastResult(QRCodeScanner scanner) {
        return scanner.lastResult;
    }

    public static void setLastResult(QRCodeScanner scanner, String result) {
        scanner.lastResult = result;
    }

    public static long getResultExpiry(QRCodeScanner scanner) {
        return scanner.resultExpiry;
    }

    public static void setResultExpiry(QRCodeScanner scanner, long expiry) {
        scanner.resultExpiry = expiry;
    }

    @Override
    public String getActivityName() {
        return "QR Code Scanner";
    }
}
