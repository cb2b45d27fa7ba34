package ivs.model;

import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * An in-app purchase to register with the user's account.
 */
public class Purchase {
    public final String orderId;
    public final String productId;
    public final String token;
    public final String signature;
    public final long time;
    public final int state;
    public final int ivsId;
    public final String packageName;

    public Purchase(String orderId, String productId, String token, String signature, long time, int state, int ivsId) {
        this.orderId = orderId;
        this.productId = productId;
        this.token = token;
        this.signature = signature;
        this.time = time;
        this.state = state;
        this.ivsId = ivsId;
        this.packageName = LaunchApplication.instance.getPackageName();
    }

    public static Purchase fromJson(JSONObject json) throws JSONException {
        return new Purchase(json.getString("orderId"), json.getString("productId"), json.getString("token"),
                json.optString("signature", null), json.getLong("time"), json.getInt("state"), json.getInt("ivsId"));
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("orderId", orderId)
                .put("productId", productId)
                .put("token", token)
                .put("signature", signature)
                .put("time", time)
                .put("state", state)
                .put("ivsId", ivsId);
    }

    public static String toJsonArray(Collection<Purchase> purchases) {
        JSONArray array = new JSONArray();
        for (Purchase purchase : purchases) {
            try {
                array.put(purchase.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Purchase)) {
            return false;
        }
        Purchase other = (Purchase) o;
        return state == other.state && String.valueOf(orderId).equals(String.valueOf(other.orderId))
                && String.valueOf(productId).equals(String.valueOf(other.productId));
    }

    @Override
    public int hashCode() {
        return (String.valueOf(orderId) + productId).hashCode() * 31 + state;
    }
}
