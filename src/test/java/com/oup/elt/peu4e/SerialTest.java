package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.LoadTaskManager;
import app.catalog.PrefStore;
import app.catalog.ProductFilter;
import app.catalog.ProductNotifier;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dialog.DialogTag;
import app.dialog.SerialDialog;
import app.drawer.AppProduct;
import app.permission.PermissionHolder;

import com.evrivo.server.SampleActivationServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.QRCodeScanner;

import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SerialTest {
    private Product2 product;

    @Test
    public void aWellFormedSerialIsRefusedByTheEngineAndAShortOneCannotBeSent() throws Exception {
        Activity words = Start.fromLauncher();
        SerialDialog dialog = openSerialDialog(words);
        assertTrue(dialog.isShowing());
        dialog.part1Edit.setText("AB12CD");
        dialog.part2Edit.setText("12345");
        dialog.part3Edit.setText("12345");
        dialog.part4Edit.setText("1234");
        assertFalse(dialog.okButton.isEnabled());
        dialog.part4Edit.setText("12345");
        assertTrue(dialog.okButton.isEnabled());
        dialog.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(errorShown(words).contains(words.getString(R.string.enter_serial_invalid)));
        assertTrue(dialog.isShowing());
    }

    static List<String> errorShown(Activity words) {
        DialogFragment error = (DialogFragment) ((FragmentActivity) words).getSupportFragmentManager()
                .findFragmentByTag(DialogTag.TAG_ERROR.name());
        return error == null ? List.of() : Start.texts(error.getDialog().getWindow().getDecorView());
    }

    /** The serial dialog, as the drawer's "Enter registration code" item opens it. */
    static SerialDialog openSerialDialog(Activity words) {
        // PEU's catalogue offers no serials (enterSerial "none"): its drawer has no such item
        assertFalse(DrawerTest.rows(words.findViewById(R.id.left_drawer)).contains(words.getString(R.string.enter_serial)));
        AppUtils.navigate(words, AppProduct.FIND_DICTIONARY_SERIAL, null);
        shadowOf(Looper.getMainLooper()).idle();
        return (SerialDialog) ShadowDialog.getLatestDialog();
    }

    /** The serial dialog on a device with a camera. */
    static SerialDialog withCamera(Activity words) {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(words.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        return openSerialDialog(words);
    }

    /** A preview frame (NV21 at the camera's 640x480) showing a QR code of the text. */
    static byte[] frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 640 * 480; i++) {
            nv21[i] = (byte) (code.get(i % 640, i / 640) ? 0 : 255);
        }
        return nv21;
    }

    @Test
    public void withoutACameraTheDialogHidesTheScannerWhichGivesNoCode() throws Exception {
        Activity words = Start.fromLauncher();
        assertEquals(View.INVISIBLE, openSerialDialog(words).findViewById(R.id.qr_code).getVisibility());
        QRCodeScanner scanner = Robolectric.buildActivity(QRCodeScanner.class, new Intent(words, QRCodeScanner.class))
                .setup().get();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertNull(shadowOf(scanner).getResultIntent());
    }

    @Test
    public void aScannedSerialGoesBackToTheDialogAndIsRefusedByTheEngine() throws Exception {
        Activity words = Start.fromLauncher();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View qr = withCamera(words).findViewById(R.id.qr_code);
        assertEquals(View.VISIBLE, qr.getVisibility());
        qr.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(words).getNextStartedActivityForResult();
        ActivityController<QRCodeScanner> screen = Robolectric.buildActivity(QRCodeScanner.class, scan.intent).setup();
        QRCodeScanner scanner = screen.get();
        // in the background the scanner lets the camera go, and takes it again on its return
        screen.pause();
        assertNull(scanner.camera);
        screen.resume();

        // the camera shows a code of another kind, then a serial
        ShadowCamera camera = shadowOf(scanner.camera);
        camera.invokePreviewCallback(frame("https://example.com/AB12CD-12345-12345-12345"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scanner.getString(R.string.qrcode_not_our), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        camera.invokePreviewCallback(frame("AB12CD-12345-12345-12345"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
        shadowOf(words).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(errorShown(words).contains(words.getString(R.string.enter_serial_invalid)));
    }

    @Test
    public void aSerialTheEngineAcceptedGoesToTheActivationServerWhoseRefusalIsShown() throws Exception {
        Activity words = Start.fromLauncher();
        SerialDialog dialog = openSerialDialog(words);
        SampleActivationServer server = SampleActivationServer.start(8793);
        try {
            // the step behind the engine's check (AppUtils.validateSerial), which refuses every serial here
            new ProductNotifier.SerialCheckTask((ActionBarActivity) words, dialog, new LinkedList<>(Catalog.getInstance()
                    .getProducts()), "AB12CD-12345-12345-12345").request(PermissionHolder.RequestState.GRANTED);
            TestStore.idleUntil(() -> !errorShown(words).isEmpty());
        } finally {
            server.stop();
        }
        assertEquals(List.of("AB12CD-12345-12345-12345"), server.serials);
        assertTrue(errorShown(words).contains(words.getString(R.string.enter_serial_invalid)));
    }

    /**
     * Starts the words screen again with the product no longer owned. PEU's product is free, and PEU has no demo base
     * for an unowned one: the screen is built while it is usable and counts it unowned from its resume, where the
     * start's notices show.
     */
    private Activity startUnowned(Activity first) {
        ProductFilter.cache.remove(product.key);
        ActivityController<? extends Activity> next = Robolectric.buildActivity(first.getClass(),
                new Intent(first, first.getClass())).create().start();
        ProductFilter.cache.put(product.key, ProductFilter.UNKNOWN);
        Activity words = next.postCreate(null).resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return words;
    }

    @Test
    public void aSerialWhosePeriodHasEndedIsNoticedOnceAtTheStart() throws Exception {
        Activity first = Start.fromLauncher();
        TestStore.idleUntil(() -> !LoadTaskManager.getInstance().isRunning());
        // the product was registered with a serial whose period has ended
        product = Catalog.getInstance().getProducts().get(0);
        ProductFilter.storeSerial(product, "AB12CD-12345-12345-12345", "2020-01-01");
        Activity words = startUnowned(first);
        DialogFragment notice = (DialogFragment) ((FragmentActivity) words).getSupportFragmentManager()
                .findFragmentByTag(DialogTag.TAG_MESSAGE_DIALOG.name());
        assertTrue(Start.texts(notice.getDialog().getWindow().getDecorView())
                .contains("The licence for " + product.getSummaryWithSeparator(" ", false) + "\n\nhas expired."));
        notice.getDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Activity again = startUnowned(first);
        assertNull(((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag(DialogTag.TAG_MESSAGE_DIALOG.name()));
    }

    @After
    public void forgetTheSerial() {
        if (product != null) {
            ProductFilter.serialPrefs.edit().remove(ProductFilter.serialIdsKey).remove("serial_" + product.key)
                    .remove("serial_expiry_" + product.key).commit();
            ProductFilter.refresh();
            PrefStore.getPreferences(RuntimeEnvironment.getApplication(), PrefStore.SerialExpNotifier).edit().clear().commit();
        }
    }
}
