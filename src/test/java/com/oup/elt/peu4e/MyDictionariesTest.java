package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import app.catalog.ProductFilter;
import app.dialog.DialogTag;
import app.dialogs.MyDictionariesDialog;
import app.util.ResourceUtils;
import app.util.TextFormat;

import com.torvibex.container.CatalogoActivity;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.vending.PurchaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "My dictionaries": after a purchase, the dialog lists the bought dictionary and OK leads on to managing it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDictionariesTest {

    @Test
    public void theBoughtDictionaryIsListedAndOkOpensItsManagement() throws Exception {
        TestStore store = TestStore.bind();
        // bought on its page (the drawer's catalogue is the management, where OK leaves the user)
        Activity page = BuyTest.productPage();
        page.findViewById(R.id.buy).performClick();
        PurchaseActivity billing = BuyTest.billing(page);
        BuyTest.awaitPurchaseScreen(billing);
        String purchase = TestStore.purchase("PEU4E", "0", "token-m", billing.requestToken);
        store.purchases.add(purchase);
        billing.onActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "signature"));
        BuyTest.answer(page, billing);

        DialogFragment dialog = RestorePurchasesTest.await(page, DialogTag.TAG_PURCHASED_ITEMS_DIALOG);
        assertTrue(dialog instanceof MyDictionariesDialog);
        String size = TextFormat.formatFileSize(BuyTest.product().getDictionaryItem(false).size);
        assertEquals(Collections.singletonList(ResourceUtils.getFormattedStringByName("thanks", size)),
                RestorePurchasesTest.names(dialog.getDialog().getWindow().getDecorView()));

        dialog.getDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
        TestStore.idle();
        Intent manage = shadowOf(page).getNextStartedActivity();
        assertEquals(CatalogoActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(CatalogoFragment.Mode.MANAGE.name(), manage.getStringExtra(CatalogoFragment.EXTRA_MODE));
    }

    @After
    public void forgetThePurchase() {
        ProductFilter.removePurchases(new ArrayList<>(Collections.singleton("PEU4E")));
    }
}
