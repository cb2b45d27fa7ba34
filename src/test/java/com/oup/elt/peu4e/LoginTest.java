package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import app.eac.login.LoginDialogFlow;
import app.purchase.dialog.ResultDialog;

import com.evrivo.server.SampleAccountServer;
import com.torvibex.ActionBarActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private SampleAccountServer server;

    static Dialog waitForDialog(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 100 && !type.isInstance(ShadowDialog.getLatestDialog()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePublisherAccountServerRefusesTheLoginAndTheDialogSaysSo() throws Exception {
        server = SampleAccountServer.start(8784);
        Activity words = Start.fromLauncher();
        // the login dialog of the brands whose account is the publisher's (EAC)
        Dialog login = new LoginDialogFlow().createDefaultDialog((ActionBarActivity) words);
        login.show();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.ok).performClick();

        ResultDialog result = (ResultDialog) waitForDialog(ResultDialog.class);
        assertEquals(words.getString(R.string.ivs_error_bad_username_or_password), result.messageView.getText().toString());
        assertEquals(Arrays.asList("Authenticate"), server.requests);
        assertTrue(result.isShowing());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }
}
