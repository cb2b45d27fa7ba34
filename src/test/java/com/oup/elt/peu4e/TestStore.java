package com.oup.elt.peu4e;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * A billing service a test binds in place of the stand-in: it owns the purchases the test gives it, and offers a
 * purchase screen for any product.
 */
final class TestStore extends IInAppBillingService.Stub {
    final ArrayList<String> purchases = new ArrayList<>();
    final ArrayList<String> consumed = new ArrayList<>();
    int purchasesResponse = 0;

    static TestStore bind() {
        TestStore store = new TestStore();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    static String purchase(String productId, String state, String token, String payload) throws JSONException {
        return new JSONObject().put("orderId", "GPA.1-" + token).put("productId", productId).put("purchaseTime", "1")
                .put("purchaseState", state).put("purchaseToken", token).put("developerPayload", payload).toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads posts its results there). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.android.vending.BUY").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String purchase : purchases) {
            try {
                items.add(new JSONObject(purchase).getString("productId"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            signatures.add("signature");
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", purchasesResponse);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchases));
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        consumed.add(purchaseToken);
        purchases.removeIf(purchase -> purchase.contains("\"purchaseToken\":\"" + purchaseToken + "\""));
        return 0;
    }
}
