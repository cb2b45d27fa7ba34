package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.catalog.LoadTaskManager;
import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.core.license.trial.LicenseManager;
import app.dialog.DialogTag;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {
    private Product2 product;

    static List<String> dialogTexts(Activity a, DialogTag tag) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag.name());
        return Start.texts(dialog.getDialog().getWindow().getDecorView());
    }

    /** A catalogue that offers a week's trial of its product, which the user does not own. */
    private void offerAWeeksTrial() throws Exception {
        // the catalogue is read at the start: change it after the launcher has run, and its purchase scan has ended
        TestStore.idleUntil(() -> !LoadTaskManager.getInstance().isRunning());
        product = Catalog.getInstance().getProducts().get(0);
        Catalog.getInstance().genericData.put("trial", "7");
        ProductFilter.cache.put(product.key, ProductFilter.UNKNOWN);
    }

    @Test
    public void peuOffersNoTrial() throws Exception {
        Start.fromLauncher();
        assertFalse(LicenseManager.hasTrial(Catalog.getInstance().getProducts().get(0)));
        assertNull(LicenseManager.instance.getTrialEndDate());
        assertFalse(LicenseManager.instance.isTrialActive());
    }

    @Test
    public void theTrialRunsFromItsFirstStartAndTheWordsScreenSaysSo() throws Exception {
        Activity first = Start.fromLauncher();
        offerAWeeksTrial();
        long start = System.currentTimeMillis();
        assertTrue(LicenseManager.instance.tryStartTrial(false));
        long end = LicenseManager.getPreferences().getLong(LicenseManager.trialKey(product), 0);
        assertTrue(end >= start + 7 * DateUtils.DAY_IN_MILLIS && end <= System.currentTimeMillis() + 7 * DateUtils.DAY_IN_MILLIS);
        // a later start does not move the end
        assertTrue(LicenseManager.instance.tryStartTrial(false));
        assertEquals(end, LicenseManager.getPreferences().getLong(LicenseManager.trialKey(product), 0));
        assertTrue(LicenseManager.instance.isTrialActive());

        Activity words = Start.launch(new Intent(first, first.getClass()));
        List<String> texts = dialogTexts(words, DialogTag.TAG_TITLED_MESSAGE);
        assertTrue(texts.contains(words.getString(R.string.trial_good_message_title)));
        assertTrue(texts.contains(words.getString(R.string.trial_good_message_body, "7 days")));
    }

    @Test
    public void aTrialThatIsOverCannotStartAgainAndBlocksTheDictionary() throws Exception {
        Activity words = Start.fromLauncher();
        offerAWeeksTrial();
        LicenseManager.getPreferences().edit()
                .putLong(LicenseManager.trialKey(product), System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS).commit();
        assertTrue(LicenseManager.instance.isTrialExpired());
        // the user asks for the trial again
        assertFalse(LicenseManager.instance.tryStartTrial(true));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = dialogTexts(words, DialogTag.TAG_TRIAL_IS_OVER);
        assertTrue(texts.contains(words.getString(R.string.trial_sad_message_title)));
        assertTrue(texts.contains(words.getString(R.string.trial_sad_message_body)));
        DialogFragment over = (DialogFragment) ((FragmentActivity) words).getSupportFragmentManager()
                .findFragmentByTag(DialogTag.TAG_TRIAL_IS_OVER.name());
        assertFalse(over.isCancelable());
    }

    @Test
    public void aClockChangeResetsTheTrialTimeShift() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("trial_shared", Context.MODE_PRIVATE).edit().putLong("timeShift", 3600000L).commit();
        ctx.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED).setPackage(ctx.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, ctx.getSharedPreferences("trial_shared", Context.MODE_PRIVATE).getLong("timeShift", -1));
    }

    @After
    public void forgetTheTrial() throws Exception {
        if (product != null) {
            ProductFilter.cache.remove(product.key);
            LicenseManager.getPreferences().edit().remove(LicenseManager.trialKey(product)).commit();
        }
        Catalog.getInstance().genericData.put("trial", "0");
    }
}
