package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.catalog.AppMode;
import app.catalog.AppUtils;
import app.catalog.LicenseNotifier;
import app.catalog.ProductFilter;
import app.catalog2.Product2;
import app.dialog.DialogTag;
import app.dialog.RestorePurchasesDialog;
import app.drawer.AppProduct;

import java.util.ArrayList;
import quiz.dao.AchievementDao;
import java.util.Collections;

import com.torvibex.container.CatalogoActivity;
import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;
import com.torvibex.container.daos_quiz.quiz_db.QuizDbHelper;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.container.restorepurchasesfaq.RestorePurchasesFAQActivity;
import com.torvibex.container.restorepurchasesfaq.RestorePurchasesFAQAnswerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Restore purchases: the store's purchases, read through the billing service, recorded and listed. */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {

    @Test
    public void restoreWithNothingBoughtSaysSoAndLeadsToTheFaq() throws Exception {
        // the drawer's "Restore purchases" target (PEU's drawer has no such row); the billing stand-in owns nothing
        Activity a = Start.fromLauncher();
        assertFalse(DrawerTest.rows(a.findViewById(R.id.left_drawer)).contains(a.getString(R.string.drawer_restore_purchases)));
        AppUtils.navigate(a, AppProduct.MY_DICTIONARIES_RESTORE, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertTrue(Start.texts(progress.getWindow().getDecorView()).contains(a.getString(AppMode.Holder.INSTANCE.pick(
                R.string.restore_purchasing_progress_text, R.string.restore_purchasing_progress_text_single_product))));

        DialogFragment empty = await(a, DialogTag.PURCHASES_EMPTY_BOUGHT_TAG);
        assertFalse(progress.isShowing());
        assertTrue(Start.texts(empty.getDialog().getWindow().getDecorView()).contains(a.getString(
                AppMode.Holder.INSTANCE.pick(R.string.restore_purchasing_empty, R.string.restore_purchasing_empty_standalone))));
        assertTrue(ProductFilter.getPurchasedProducts().isEmpty());

        empty.getDialog().findViewById(R.id.common_dialog_btn_neutral).performClick();
        TestStore.idle();
        Intent faq = shadowOf(a).getNextStartedActivity();
        assertEquals(RestorePurchasesFAQActivity.class.getName(), faq.getComponent().getClassName());

        // the FAQ's questions; the first answers how to restore what was bought in the app
        Activity questions = Start.launch(faq);
        ListView list = questions.findViewById(R.id.faq_questions_fragment);
        String question = a.getString(AppMode.Holder.INSTANCE.pick(R.string.restore_purchase_inapp_title,
                R.string.restore_purchase_inapp_title_standalone));
        assertEquals(question, Start.texts(list.getAdapter().getView(0, null, list)).get(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        TestStore.idle();
        Activity answer = Start.launch(shadowOf(questions).getNextStartedActivity());
        assertEquals(RestorePurchasesFAQAnswerActivity.class, answer.getClass());
        assertTrue(Start.texts(answer.getWindow().getDecorView()).contains(question));
        assertTrue(Start.texts(answer.getWindow().getDecorView()).toString().contains("write to support@publisher.example."));

        // the second answer (bought as a separate app) asks for the accounts; once granted, the FAQ's opener restores again
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        TestStore.idle();
        answer = Start.launch(shadowOf(questions).getNextStartedActivity());
        assertTrue(Start.texts(answer.getWindow().getDecorView()).contains(a.getString(R.string.explanation_get_accounts)));
        View grant = answer.findViewById(R.id.grant);
        assertEquals(View.VISIBLE, grant.getVisibility());
        grant.performClick();
        String accounts = android.Manifest.permission.GET_ACCOUNTS;
        assertEquals(accounts, shadowOf(answer).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(accounts);
        shadowOf(AccountManager.get(a)).addAccount(new Account("user@example.com", "com.google"));
        answer.onRequestPermissionsResult(shadowOf(answer).getLastRequestedPermission().requestCode,
                new String[] {accounts}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(answer.isFinishing());
        shadowOf(questions).receiveResult(answer.getIntent(), shadowOf(answer).getResultCode(), null);
        assertTrue(questions.isFinishing());
        assertNull(((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(DialogTag.PURCHASES_EMPTY_BOUGHT_TAG.name()));
        shadowOf(a).receiveResult(faq, shadowOf(questions).getResultCode(), null);
        assertNotSame(progress, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNothingFound(a);
    }

    @Test
    public void theCatalogueMenusRestoreSaysWhenNothingWasBought() throws Exception {
        // the catalogue's menu offers restore_product only while a bundle is unowned; PEU has no bundle: the item's handler
        Activity c = BuyTest.openCatalogue();
        android.view.Menu menu = shadowOf(c).getOptionsMenu();
        assertNotNull(menu);
        assertNull(menu.findItem(R.id.restore_product));
        assertTrue(((CatalogoActivity) c).fragment.onOptionsItemSelected(new RoboMenuItem(R.id.restore_product)));
        assertNothingFound(c);
    }

    @Test
    public void theProductPagesRestoreSaysWhenNothingWasBought() throws Exception {
        // the page shows Restore only for a product not owned (PEU's is free): the test taps the page's hidden button
        Activity page = BuyTest.productPage();
        View restore = page.findViewById(R.id.restore);
        assertEquals(View.GONE, restore.getVisibility());
        restore.performClick();
        assertNothingFound(page);
    }

    @Test
    public void restoreListsTheDictionaryTheStoreOwns() throws Exception {
        TestStore store = TestStore.bind();
        store.purchases.add(TestStore.purchase("PEU4E", "0", "token-1", "payload"));
        Activity a = Start.fromLauncher();
        AppUtils.navigate(a, AppProduct.MY_DICTIONARIES_RESTORE, null);

        DialogFragment restored = await(a, DialogTag.TAG_PURCHASED_ITEMS_DIALOG);
        assertTrue(restored instanceof RestorePurchasesDialog);
        assertEquals(Collections.singletonList("Practical English Usage Fourth edition"),
                names(restored.getDialog().getWindow().getDecorView()));
        assertEquals("token-1", purchaseOf("PEU4E").purchaseToken);
        // its second button explains where other purchases are (the FAQ)
        assertEquals(a.getString(R.string.restore_more_purchases_instruction),
                ((TextView) restored.getDialog().findViewById(R.id.common_dialog_btn_neutral)).getText().toString());

        // OK goes on to the managed catalogue of the restored dictionary
        restored.getDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
        TestStore.idle();
        assertEquals(CatalogoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQuizBuyOffersRestoreWhichFindsThePurchase() throws Exception {
        // a demo base's quiz offers to buy (DoasQuizTest); its "Restore" restores what the store owns
        TestStore store = TestStore.bind();
        store.purchases.add(TestStore.purchase("PEU4E", "0", "token-q", "payload"));
        QuizDbHelper.instance = null;
        Activity menu = DoasQuizTest.quizMenu();
        AchievementDao awards = AppUtils.getQuizDbHelper(menu).getAchievementItemDao();
        for (AchievementItem award : awards.getAll()) {
            if (award.getAchId() == AchievementItem.AchievementType.COMPLETE_1_QUIZ.typeId) {
                award.setReceived(true);
                awards.updateAchievement(award);
            }
        }
        LaunchApplication.openMode = LaunchApplication.OpenMode.DEMO;
        try {
            menu.findViewById(R.id.take_quiz).performClick();
            DoasQuizTest.dialog(menu, "buyDialog").getView().findViewById(R.id.restore).performClick();
            DialogFragment restored = await(menu, DialogTag.TAG_PURCHASED_ITEMS_DIALOG);
            assertEquals(Collections.singletonList("Practical English Usage Fourth edition"),
                    names(restored.getDialog().getWindow().getDecorView()));
            assertEquals("token-q", purchaseOf("PEU4E").purchaseToken);
        } finally {
            LaunchApplication.openMode = LaunchApplication.OpenMode.FULL;
        }
    }

    @Test
    public void storeReportingChangedPurchasesRestoresThemQuietly() throws Exception {
        // PURCHASES_UPDATED from the store, heard by the screen's PurchaseReceiver
        TestStore store = TestStore.bind();
        store.purchases.add(TestStore.purchase("PEU4E", "0", "token-2", "payload"));
        Activity a = Start.fromLauncher();
        a.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        TestStore.idleUntil(() -> purchaseOf("PEU4E") != null);
        assertEquals("token-2", purchaseOf("PEU4E").purchaseToken);
        assertNull(((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(DialogTag.TAG_PURCHASED_ITEMS_DIALOG.name()));
    }

    @Test
    public void aRefundedPurchaseIsTakenBack() throws Exception {
        TestStore store = TestStore.bind();
        store.purchases.add(TestStore.purchase("PEU4E", "0", "token-3", "payload"));
        Activity a = Start.fromLauncher();
        LicenseNotifier.getInstance().restoreFromList(a, new ArrayList<>(Collections.singleton("PEU4E")));
        TestStore.idleUntil(() -> purchaseOf("PEU4E") != null);
        assertNotNull(purchaseOf("PEU4E"));

        store.purchases.set(0, TestStore.purchase("PEU4E", "2", "token-3", "payload"));
        LicenseNotifier.getInstance().restoreFromList(a, new ArrayList<>(Collections.singleton("PEU4E")));
        TestStore.idleUntil(() -> purchaseOf("PEU4E") == null);
        assertNull(purchaseOf("PEU4E"));
    }

    @Test
    public void aStoreThatCannotAnswerFailsTheRestore() throws Exception {
        TestStore store = TestStore.bind();
        store.purchases.add(TestStore.purchase("PEU4E", "0", "token-u", "payload"));
        store.purchasesResponse = 3;
        Activity a = Start.fromLauncher();
        AppUtils.navigate(a, AppProduct.MY_DICTIONARIES_RESTORE, null);
        DialogFragment error = await(a, DialogTag.TAG_ERROR);
        assertTrue(Start.texts(error.getDialog().getWindow().getDecorView()).contains(a.getString(
                AppMode.Holder.INSTANCE.pick(R.string.restore_purchasing_in_app_error, R.string.restore_purchasing_in_app_error_standalone),
                "support@publisher.example")));
        assertNull(purchaseOf("PEU4E"));
    }

    @After
    public void forgetThePurchases() {
        ProductFilter.removePurchases(new ArrayList<>(Collections.singleton("PEU4E")));
        LicenseNotifier.instance = null;
    }

    static void assertNothingFound(Activity a) throws InterruptedException {
        DialogFragment empty = await(a, DialogTag.PURCHASES_EMPTY_BOUGHT_TAG);
        assertTrue(Start.texts(empty.getDialog().getWindow().getDecorView()).contains(a.getString(
                AppMode.Holder.INSTANCE.pick(R.string.restore_purchasing_empty, R.string.restore_purchasing_empty_standalone))));
        assertTrue(ProductFilter.getPurchasedProducts().isEmpty());
    }

    static app.billing.ScanEngine.PurchaseResult purchaseOf(String key) {
        for (android.util.Pair<Product2, app.billing.ScanEngine.PurchaseResult> p : ProductFilter.getPurchasedProducts()) {
            if (p.first.key.equals(key)) {
                return p.second;
            }
        }
        return null;
    }

    static DialogFragment await(Activity a, DialogTag tag) throws InterruptedException {
        TestStore.idleUntil(() -> ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag.name()) != null);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag.name());
        assertNotNull(tag.name(), dialog);
        return dialog;
    }

    /** The product names of a dialog's list. */
    static java.util.List<String> names(android.view.View v) {
        java.util.List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getId() == R.id.name) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(names(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
