package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsTracker2;
import app.catalog.AppUtils;
import app.catalog.LoadTaskManager;
import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dialog.DialogTag;
import app.drawer.AppProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import quiz.dao.AchievementDao;

import com.torvibex.container.ProductActivity;
import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;
import com.torvibex.container.daos_quiz.quiz_db.QuizDbHelper;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TestModeActivity;
import com.torvibex.vending.PurchaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying the dictionary in the store: Buy (the catalogue row's, the product page's) runs the billing activity. PEU's
 * one product is free, so neither shows Buy (the sample has no unbought product): the tests tap the hidden buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    @Test
    public void buyingWhereTheStoreCannotSellSaysSo() throws Exception {
        // the billing stand-in: buying is unavailable
        Activity catalogue = openCatalogue();
        PurchaseActivity billing = tapBuy(catalogue);
        TestStore.idleUntil(billing::isFinishing);
        answer(catalogue, billing);

        DialogFragment error = RestorePurchasesTest.await(catalogue, DialogTag.TAG_ERROR);
        assertTrue(Start.texts(error.getDialog().getWindow().getDecorView()).contains(catalogue.getString(
                R.string.restore_purchasing_in_app_error, Catalog.getInstance().getSupportText())));
        assertNull(RestorePurchasesTest.purchaseOf("PEU4E"));
    }

    @Test
    public void aCancelledPurchaseLeavesTheDictionaryUnbought() throws Exception {
        TestStore.bind();
        Activity catalogue = openCatalogue();
        PurchaseActivity billing = tapBuy(catalogue);
        awaitPurchaseScreen(billing);
        billing.onActivityResult(666, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        answer(catalogue, billing);

        TestStore.idle();
        assertNull(((FragmentActivity) catalogue).getSupportFragmentManager().findFragmentByTag(DialogTag.TAG_ERROR.name()));
        assertNull(RestorePurchasesTest.purchaseOf("PEU4E"));
    }

    @Test
    public void aBoughtDictionaryIsRecordedAndThanked() throws Exception {
        TestStore store = TestStore.bind();
        Activity catalogue = openCatalogue();
        sells(store, catalogue, tapBuy(catalogue), "token-b");
        // the catalogue's tracker gets the purchase as an e-commerce hit
        List<Map<String, String>> hits = ((AnalyticsTracker2) LaunchApplication.instance.getAnalytics()).tracker.hits;
        Map<String, String> hit = hits.stream().filter(h -> "purchase".equals(h.get("&pa"))).findFirst()
                .orElseThrow(() -> new AssertionError(String.valueOf(hits)));
        assertEquals("GPA.1-token-b", hit.get("&ti"));
        assertEquals("PEU4E", hit.get("&pr1id"));
        assertEquals("in_app", hit.get("&el"));
    }

    @Test
    public void aPurchaseForAnotherRequestIsRefused() throws Exception {
        // the store's answer must carry the request's own payload, else nothing is recorded
        TestStore.bind();
        Activity catalogue = openCatalogue();
        PurchaseActivity billing = tapBuy(catalogue);
        awaitPurchaseScreen(billing);
        billing.onActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", TestStore.purchase("PEU4E", "0", "token-f", "another-request")));
        answer(catalogue, billing);

        RestorePurchasesTest.await(catalogue, DialogTag.TAG_ERROR);
        assertNull(RestorePurchasesTest.purchaseOf("PEU4E"));
    }

    @Test
    public void theProductPagesBuyBuysTheDictionary() throws Exception {
        // PEU's product is free: its page shows no Buy, so the test taps the page's own hidden button
        TestStore store = TestStore.bind();
        Activity page = productPage();
        View buy = page.findViewById(R.id.buy);
        assertEquals(View.GONE, buy.getVisibility());
        buy.performClick();
        sells(store, page, billing(page), "token-p");
    }

    /** The store sells the dictionary on its purchase screen; the screen that asked thanks the user, and it is recorded. */
    static void sells(TestStore store, Activity from, PurchaseActivity billing, String token) throws Exception {
        awaitPurchaseScreen(billing);
        String purchase = TestStore.purchase("PEU4E", "0", token, billing.requestToken);
        store.purchases.add(purchase);
        billing.onActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "signature"));
        answer(from, billing);

        DialogFragment thanks = RestorePurchasesTest.await(from, DialogTag.TAG_PURCHASED_ITEMS_DIALOG);
        assertTrue(Start.texts(thanks.getDialog().getWindow().getDecorView()).contains(
                from.getString(R.string.in_app_buy_successfull)));
        assertEquals(token, RestorePurchasesTest.purchaseOf("PEU4E").purchaseToken);
    }

    @Test
    public void peusFreeProductOffersNoBuyInTheArticleNorTheQuiz() throws Exception {
        // the article's banner and the quiz's buy dialog are for a demo (an unbought product); PEU opens in full
        Activity words = Start.fromLauncher();
        assertFalse(LaunchApplication.isDemo());
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        Start.article(article, null);
        assertEquals(View.GONE, article.findViewById(R.id.demo).getVisibility());

        QuizDbHelper.instance = null;
        Activity menu = DoasQuizTest.quizMenu();
        AchievementDao awards = AppUtils.getQuizDbHelper(menu).getAchievementItemDao();
        for (AchievementItem award : awards.getAll()) {
            award.setReceived(true);
            awards.updateAchievement(award);
        }
        menu.findViewById(R.id.take_quiz).performClick();
        assertNull(DoasQuizTest.dialog(menu, "buyDialog"));
    }

    @Test
    public void theTestModeConsumesTheTestPurchase() throws Exception {
        // the store's purchase, restored (drawer target), taken as bought in the app (PEU's product is free)
        TestStore store = TestStore.bind();
        store.purchases.add(TestStore.purchase("PEU4E", "0", "token-t", "payload"));
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.MY_DICTIONARIES_RESTORE, null);
        RestorePurchasesTest.await(words, DialogTag.TAG_PURCHASED_ITEMS_DIALOG);
        TestStore.idleUntil(() -> !LoadTaskManager.getInstance().isRunning());
        ProductFilter.cache.put("PEU4E", ProductFilter.IN_APP);

        // no first-commit screen opens the test mode (TestModeTest); its consume row is tapped
        Activity test = Start.launch(new Intent(words, TestModeActivity.class));
        TestModeTest.tap(test, "pref_test_mode_article_purchases_consume");
        assertEquals("Consuming purchase", ShadowToast.getTextOfLatestToast());
        assertTrue(test.isFinishing());
        PurchaseActivity billing = (PurchaseActivity) Start.launch(shadowOf(test).getNextStartedActivity());
        TestStore.idleUntil(billing::isFinishing);
        assertEquals(Collections.singletonList("token-t"), store.consumed);
        assertNull(RestorePurchasesTest.purchaseOf("PEU4E"));
    }

    @After
    public void forgetThePurchase() {
        ProductFilter.cache.remove("PEU4E");
        ProductFilter.removePurchases(new ArrayList<>(Collections.singleton("PEU4E")));
    }

    static Product2 product() {
        return Catalog.getInstance().findProductById("PEU4E");
    }

    /** Launcher -> the drawer's catalogue ("Manage dictionaries" while the sound base is not downloaded). */
    static Activity openCatalogue() throws Exception {
        Activity a = Start.fromLauncher();
        ExpandableListView drawer = a.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(1), 1, drawer.getItemIdAtPosition(1));
        Start.showFrames(a);
        Activity c = Start.launch(shadowOf(a).getNextStartedActivity());
        Start.showFrames(c);
        return c;
    }

    /** Launcher -> the drawer's catalogue -> the dictionary's row: its product page. */
    static Activity productPage() throws Exception {
        Activity c = openCatalogue();
        Activity page = Start.tapRow(c, c.findViewById(android.R.id.list), 0);
        assertEquals(ProductActivity.class, page.getClass());
        Start.showFrames(page);
        return page;
    }

    /** The catalogue row's Buy (hidden: PEU's product is free); returns the billing activity it starts. */
    static PurchaseActivity tapBuy(Activity catalogue) throws Exception {
        ListView list = catalogue.findViewById(android.R.id.list);
        View buy = list.getAdapter().getView(0, null, list).findViewById(R.id.buy);
        assertEquals(View.GONE, buy.getVisibility());
        buy.performClick();
        return billing(catalogue);
    }

    /** The billing activity the screen started for a purchase. */
    static PurchaseActivity billing(Activity screen) {
        Intent billing = shadowOf(screen).getNextStartedActivity();
        assertNotNull(billing);
        assertEquals(666, billing.getIntExtra("BILLING_ACTION", 0));
        return Robolectric.buildActivity(PurchaseActivity.class, billing).setup().get();
    }

    /** Waits until the billing activity opens the store's purchase screen (the test answers for that screen). */
    static void awaitPurchaseScreen(PurchaseActivity billing) throws InterruptedException {
        TestStore.idleUntil(() -> shadowOf(billing).getLastIntentSenderRequest() != null);
        assertEquals(666, shadowOf(billing).getLastIntentSenderRequest().requestCode);
        assertFalse(billing.isFinishing());
    }

    /** Hands the billing activity's result to the catalogue that asked for it. */
    static void answer(Activity catalogue, PurchaseActivity billing) {
        assertTrue(billing.isFinishing());
        shadowOf(catalogue).receiveResult(billing.getIntent(), shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
    }
}
