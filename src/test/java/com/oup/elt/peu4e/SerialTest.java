package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.ScanResultHandler2;
import app.dialog.DialogTag;
import app.dialog.SerialDialog;
import app.drawer.AppProduct;

import com.torvibex.container.QRCodeScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SerialTest {

    @Test
    public void aWellFormedSerialIsRefusedByTheEngineAndAShortOneCannotBeSent() throws Exception {
        Activity words = Start.fromLauncher();
        // what the drawer's "Enter registration code" item does
        AppUtils.navigate(words, AppProduct.FIND_DICTIONARY_SERIAL, null);
        shadowOf(Looper.getMainLooper()).idle();
        SerialDialog dialog = (SerialDialog) ShadowDialog.getLatestDialog();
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

        DialogFragment error = (DialogFragment) ((FragmentActivity) words).getSupportFragmentManager()
                .findFragmentByTag(DialogTag.TAG_ERROR.name());
        assertTrue(Start.texts(error.getDialog().getWindow().getDecorView())
                .contains(words.getString(R.string.enter_serial_invalid)));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theScannerWithoutACameraGivesNoCode() throws Exception {
        Activity words = Start.fromLauncher();
        QRCodeScanner scanner = Robolectric.buildActivity(QRCodeScanner.class, new Intent(words, QRCodeScanner.class))
                .setup().get();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertNull(shadowOf(scanner).getResultIntent());
    }

    @Test
    public void aScannedCodeIsReturnedOnlyInTheSerialFormat() throws Exception {
        Start.fromLauncher();
        QRCodeScanner scanner = Robolectric.buildActivity(QRCodeScanner.class).setup().get();
        ScanResultHandler2 handler = new ScanResultHandler2(scanner);
        Message other = handler.obtainMessage(0);
        other.getData().putString("result", "https://example.com/AB12CD-12345-12345-12345");
        handler.handleMessage(other);
        assertEquals(scanner.getString(R.string.qrcode_not_our), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getResultIntent());

        Message serial = handler.obtainMessage(0);
        serial.getData().putString("result", "AB12CD-12345-12345-12345");
        handler.handleMessage(serial);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("AB12CD-12345-12345-12345", shadowOf(scanner).getResultIntent().getStringExtra("result_key"));
    }
}
