package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.license.LicenseManager;

import com.torvibex.DismissibleSnackbar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceSnackbarTest {

    @Test
    public void theLicenceSnackbarOffersTheStoreAndGoesAwayByItself() throws Exception {
        Activity words = Start.fromLauncher();
        LicenseManager.showSnackbar(words);
        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(DismissibleSnackbar.class.getName(), next.getComponent().getClassName());
        DismissibleSnackbar bar = (DismissibleSnackbar) Start.launch(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(bar.snackbar.isShown());
        assertEquals(words.getString(R.string.lvl_message_body), bar.snackbar.messageView.getText().toString());
        assertEquals(words.getString(R.string.lvl_message_open_store).toUpperCase(), bar.snackbar.actionView.getText().toString());
        assertTrue(bar.snackbar.view.isShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(bar.isFinishing());
    }
}
