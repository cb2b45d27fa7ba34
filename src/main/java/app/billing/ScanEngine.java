package app.billing;

import android.content.Context;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans the in-app purchases the store reports. Google Play billing can't be reached from this build,
 * so the store's answer is the {@link #storePurchases} list: empty, "nothing purchased", unless a caller put a purchase in it.
 */
public class ScanEngine {

    public static final ArrayList<PurchaseResult> storePurchases = new ArrayList<>();

    public final Context context;

    public ScanEngine(Context context) {
        this.context = context;
    }

    public Pair<ScanSummary, ArrayList<PurchaseResult>> scan(ScanCallback callback) {
        ArrayList<PurchaseResult> found = new ArrayList<>();
        synchronized (storePurchases) {
            for (PurchaseResult purchase : storePurchases) {
                if (callback.accepts(purchase)) {
                    found.add(purchase);
                }
            }
        }
        return Pair.create(ScanSummary.OK, found);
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
            result.code = json.optString("developerPayload", null);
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
                json.put("developerPayload", code);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
    }
}
