package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.catalog.PrefStore;

import app.eac.login.LoginDialogFlow;
import app.login.LoginController;
import app.purchase.dialog.ResultDialog;

import com.evrivo.server.SampleAccountServer;
import com.evrivo.server.SampleLicenceServer;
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
    private SampleLicenceServer licences;

    static Dialog waitForDialog(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 100 && !type.isInstance(ShadowDialog.getLatestDialog()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePublisherAccountServerRefusesTheLoginAndTheDialogSaysSo() throws Exception {
        server = SampleAccountServer.start(8791);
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

    @Test
    public void resettingThePasswordOfAnUnknownUserIsRefused() throws Exception {
        server = SampleAccountServer.start(8791);
        Activity words = Start.fromLauncher();
        Dialog login = new LoginDialogFlow().createDefaultDialog((ActionBarActivity) words);
        login.show();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login)).setText("reader@example.com");
        login.findViewById(R.id.additional_text).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        assertEquals("reader@example.com", ((EditText) reset.findViewById(R.id.login)).getText().toString());
        reset.findViewById(R.id.ok).performClick();

        ResultDialog result = (ResultDialog) waitForDialog(ResultDialog.class);
        assertEquals(words.getString(R.string.eac_reset_password_error), result.messageView.getText().toString());
        assertEquals(Arrays.asList("ResetPassword"), server.requests);
    }

    @Test
    public void signingOutOfThePublisherAccountAsksFirstNamingTheUser() throws Exception {
        Activity words = Start.fromLauncher();
        PrefStore.BuyState.getPreferences().edit().putString("user_login", "reader@example.com").commit();
        Dialog logout = new LoginDialogFlow().createInfoDialog((ActionBarActivity) words);
        logout.show();
        assertEquals("You are signed in as reader@example.com.\n\nDo you want to sign out?",
                ((TextView) logout.findViewById(R.id.message)).getText().toString());
        logout.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!logout.isShowing());
        PrefStore.BuyState.getPreferences().edit().remove("user_login").commit();
    }

    @Test
    public void theLicenceServiceRefusesTheUserAndForgotPasswordOpensItsPage() throws Exception {
        licences = SampleLicenceServer.start(8792);
        Activity words = Start.fromLauncher();
        // the login dialog of the brands whose licences come from the publisher's licence service
        Dialog login = new LoginController().createDefaultDialog((ActionBarActivity) words);
        login.show();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.additional_text).performClick();
        Intent page = shadowOf(words).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://login.example/recuperaPassword", page.getDataString());

        ((EditText) login.findViewById(R.id.login)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.ok).performClick();
        ResultDialog result = (ResultDialog) waitForDialog(ResultDialog.class);
        assertEquals("Wrong user name or password", result.messageView.getText().toString());
        assertEquals(Arrays.asList("session/open", "user/login"), licences.calls);
    }

    @Test
    public void theShopAccountLoginHasNoServerInPeuAndEndsOnTheError() throws Exception {
        Activity words = Start.fromLauncher();
        shadowOf(words.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the login dialog of the brands whose purchases are kept in the shop's account (IVS)
        Dialog login = new app.ivs.session.login.LoginDialog((ActionBarActivity) words);
        login.show();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.ok).performClick();
        ResultDialog result = (ResultDialog) waitForDialog(ResultDialog.class);
        // no brand names the shop's server (BrandSpecs.getServerAddress): the request cannot be built
        assertEquals(words.getString(R.string.ivs_error), result.messageView.getText().toString());
        assertTrue(result.isShowing());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        if (licences != null) {
            licences.stop();
        }
    }
}
