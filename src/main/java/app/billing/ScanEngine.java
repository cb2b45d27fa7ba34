package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;

import com.android.vending.billing.IInAppBillingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans the in-app purchases the store reports: binds the store's billing service and reads the purchases it owns
 * (on a worker thread: the binding is delivered on the main thread).
 */
public class ScanEngine {

    public final Context context;

    public ScanEngine(Context context) {
        this.context = context;
    }

    public Pair<ScanSummary, ArrayList<PurchaseResult>> scan(ScanCallback callback) {
        Binding binding = new Binding();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        if (!context.bindService(intent, binding, Context.BIND_AUTO_CREATE)) {
            return Pair.create(ScanSummary.SERVICE_UNAVAILABLE, null);
        }
        try {
            if (!binding.latch.await(30, TimeUnit.SECONDS) || binding.service == null) {
                return Pair.create(ScanSummary.SERVICE_UNAVAILABLE, null);
            }
            ArrayList<PurchaseResult> found = new ArrayList<>();
            String continuationToken = null;
            do {
                Bundle response = binding.service.getPurchases(3, context.getPackageName(), "inapp", continuationToken);
                int code = response.getInt("RESPONSE_CODE");
                if (code != 0) {
                    return Pair.create(ScanSummary.fromCode(code), null);
                }
                ArrayList<String> purchases = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = response.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                for (int i = 0; i < purchases.size(); i++) {
                    PurchaseResult purchase = PurchaseResult.fromJson(new JSONObject(purchases.get(i)));
                    purchase.signature = signatures != null && i < signatures.size() ? signatures.get(i) : null;
                    if (callback.accepts(purchase)) {
                        found.add(purchase);
                    }
                }
                continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null);
            return Pair.create(ScanSummary.OK, found);
        } catch (RemoteException e) {
            return Pair.create(ScanSummary.REMOTE_EXCEPTION, null);
        } catch (JSONException e) {
            return Pair.create(ScanSummary.RESULT_ERROR, null);
        } catch (InterruptedException e) {
            return Pair.create(ScanSummary.UNKNOWN, null);
        } finally {
            context.unbindService(binding);
        }
    }

    /** The binding of the billing service for one scan. */
    public static class Binding implements ServiceConnection {
        public final CountDownLatch latch = new CountDownLatch(1);
        public volatile IInAppBillingService service;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
            latch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    }

    /** Chooses which of the store's purchases a scan returns. */
    public abstract static class ScanCallback {
        public final ScanEngine engine;

        public ScanCallback(ScanEngine engine) {
            this.engine = engine;
        }

        public abstract boolean accepts(PurchaseResult purchase);
    }

    /** Billing response codes, in the order of the store's codes. */
    public enum ScanSummary {
        OK,
        USER_CANCELED,
        SERVICE_UNAVAILABLE,
        BILLING_UNAVAILABLE,
        ITEM_UNAVAILABLE,
        DEVELOPER_ERROR,
        ERROR,
        ITEM_ALREADY_OWNED,
        ITEM_NOT_OWNED,
        REMOTE_EXCEPTION,
        RESULT_ERROR,
        UNKNOWN;

        public static ScanSummary fromCode(int code) {
            return code >= 0 && code < values().length ? values()[code] : UNKNOWN;
        }
    }

    public static class ScanResult {
        public final ScanSummary error;
        public final ArrayList<PurchaseResult> items;

        public ScanResult(ScanSummary summary, ArrayList<PurchaseResult> items) {
            this.error = summary == ScanSummary.OK ? null : summary;
            this.items = items != null ? items : new ArrayList<PurchaseResult>();
        }
    }

    /** One purchase as the store describes it (INAPP_PURCHASE_DATA). */
    public static class PurchaseResult implements Serializable {
        public String itemId;
        public String orderId;
        public String productId;
        public String purchaseTime;
        public String purchaseToken;
        public String purchaseState;
        public String status;
        public String signature;
        public String receiptId;
        public String transactionId;
        public String code;

        public static PurchaseResult fromJson(JSONObject json) {
            PurchaseResult result = new PurchaseResult();
            result.productId = json.optString("productId", null);
            result.itemId = result.productId;
            result.orderId = json.optString("orderId", null);
            result.purchaseTime = json.optString("purchaseTime", null);
            result.purchaseToken = json.optString("purchaseToken", null);
            result.purchaseState = json.optString("purchaseState", "0");
            result.status = result.purchaseState;
            result.signature = json.optString("signature", null);
            result.receiptId = result.orderId;
            result.transactionId = result.orderId;
            result.code = result.purchaseState;
            return result;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("productId", productId != null ? productId : itemId);
                json.put("orderId", orderId);
                json.put("purchaseTime", purchaseTime);
                json.put("purchaseToken", purchaseToken);
                json.put("purchaseState", status);
                json.put("signature", signature);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
    }
}
