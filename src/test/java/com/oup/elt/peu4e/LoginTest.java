package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.account.AccountManagerBase;
import app.catalog.AppUtils;
import app.catalog.PrefStore;
import app.drawer.AppProduct;
import app.ivs.activation.IvsConfig;
import app.ivs.session.login.LoginDialog;
import app.ivs.session.login.LogoutDialog;
import app.eac.login.LoginDialogFlow;
import app.login.LoginController;
import app.purchase.dialog.ResultDialog;

import com.evrivo.server.SampleAccountServer;
import com.evrivo.server.SampleLicenceServer;
import com.torvibex.ActionBarActivity;

import ivs.model.Credentials;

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

    static Dialog shown(Dialog dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Fills in the login dialog, taps OK and waits for the result the dialog ends on. */
    static ResultDialog signIn(Dialog login, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login)).setText("reader@example.com");
        if (password != null) {
            ((EditText) login.findViewById(R.id.password)).setText(password);
        }
        login.findViewById(R.id.ok).performClick();
        return (ResultDialog) waitForDialog(ResultDialog.class);
    }

    @Test
    public void thePublisherAccountServerRefusesTheLoginAndTheDialogSaysSo() throws Exception {
        server = SampleAccountServer.start(8791);
        Activity words = Start.fromLauncher();
        // the login dialog of the brands whose account is the publisher's (EAC)
        ResultDialog result = signIn(shown(new LoginDialogFlow().createDefaultDialog((ActionBarActivity) words)), "secret");
        assertEquals(words.getString(R.string.ivs_error_bad_username_or_password), result.messageView.getText().toString());
        assertEquals(Arrays.asList("Authenticate"), server.requests);
        assertTrue(result.isShowing());
    }

    @Test
    public void resettingThePasswordOfAnUnknownUserIsRefused() throws Exception {
        server = SampleAccountServer.start(8791);
        Activity words = Start.fromLauncher();
        Dialog login = shown(new LoginDialogFlow().createDefaultDialog((ActionBarActivity) words));
        ((EditText) login.findViewById(R.id.login)).setText("reader@example.com");
        login.findViewById(R.id.additional_text).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        assertEquals("reader@example.com", ((EditText) reset.findViewById(R.id.login)).getText().toString());
        ResultDialog result = signIn(reset, null);
        assertEquals(words.getString(R.string.eac_reset_password_error), result.messageView.getText().toString());
        assertEquals(Arrays.asList("ResetPassword"), server.requests);
    }

    @Test
    public void signingOutOfThePublisherAccountAsksFirstNamingTheUser() throws Exception {
        Activity words = Start.fromLauncher();
        PrefStore.BuyState.getPreferences().edit().putString("user_login", "reader@example.com").commit();
        Dialog logout = shown(new LoginDialogFlow().createInfoDialog((ActionBarActivity) words));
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
        Dialog login = shown(new LoginController().createDefaultDialog((ActionBarActivity) words));
        login.findViewById(R.id.additional_text).performClick();
        Intent page = shadowOf(words).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://login.example/recuperaPassword", page.getDataString());

        ResultDialog result = signIn(login, "secret");
        assertEquals("Wrong user name or password", result.messageView.getText().toString());
        assertEquals(Arrays.asList("session/open", "user/login"), licences.calls);
    }

    @Test
    public void theShopAccountLoginFromItsDrawerTargetHasNoServerInPeuAndEndsOnTheError() throws Exception {
        Activity words = Start.fromLauncher();
        // PEU's catalogue has no account (has_account), so its drawer has no sign-in item
        assertFalse(DrawerTest.rows(words.findViewById(R.id.left_drawer)).contains(words.getString(R.string.ivs_login)));
        shadowOf(words.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // what the item does, signed out
        AppUtils.navigate(words, AppProduct.IVS_LOGIN, false);
        Dialog login = waitForDialog(LoginDialog.class);
        ResultDialog result = signIn(login, "secret");
        // no brand names the shop's server (BrandSpecs.getServerAddress): the request cannot be built
        assertEquals(words.getString(R.string.ivs_error), result.messageView.getText().toString());
        assertFalse(AccountManagerBase.instance.isLoggedIn(words));
    }

    @Test
    public void signingOutOfTheShopAccountForgetsTheUserAndAsksToRemoveTheDevice() throws Exception {
        Activity words = Start.fromLauncher();
        IvsConfig config = new IvsConfig(words);
        config.prefs.edit().putString("mLogin", "reader@example.com").putString("mPassHash", "0a1b").commit();
        // what the item does, signed in
        AppUtils.navigate(words, AppProduct.IVS_LOGIN, true);
        Dialog logout = waitForDialog(LogoutDialog.class);
        assertEquals("You are signed in as reader@example.com.\n\nDo you want to sign out?",
                ((TextView) logout.findViewById(R.id.message)).getText().toString());
        // offline: the request to remove this device from the account waits for a connection
        shadowOf((ConnectivityManager) words.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        logout.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logout.isShowing());
        assertTrue(Credentials.loadFromPrefs(config).isEmpty());
        SharedPreferences ivs = words.getSharedPreferences("IVS", Context.MODE_PRIVATE);
        assertEquals("reader@example.com", ivs.getString("PENDING_DELETE_REQUEST_USER_KEY", null));
        ivs.edit().clear().commit();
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
