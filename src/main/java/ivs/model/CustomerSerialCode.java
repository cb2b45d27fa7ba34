package ivs.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A serial of the user's account: when it was activated, the time it runs, the platforms
 * and the products it unlocks.
 */
public class CustomerSerialCode {
    public String serialCode;
    public Long activationDate;
    public Long startDate;
    public Long endDate;
    public final Set<Platform.PlatformType> platformTypes = EnumSet.noneOf(Platform.PlatformType.class);
    public final List<SerialProduct> products = new ArrayList<SerialProduct>();

    public static CustomerSerialCode fromJson(JSONObject json) throws JSONException {
        CustomerSerialCode serial = new CustomerSerialCode();
        serial.serialCode = json.getString("serialCode");
        serial.activationDate = optDate(json, "activationDate");
        serial.startDate = optDate(json, "startDate");
        serial.endDate = optDate(json, "endDate");
        JSONArray platforms = json.optJSONArray("platforms");
        if (platforms == null || platforms.length() == 0) {
            serial.platformTypes.add(Platform.PlatformType.ANY);
        } else {
            for (int i = 0; i < platforms.length(); i++) {
                Platform.PlatformType type = Platform.PlatformType.fromString(platforms.optString(i));
                if (type != null) {
                    serial.platformTypes.add(type);
                }
            }
        }
        JSONArray products = json.optJSONArray("products");
        if (products != null) {
            for (int i = 0; i < products.length(); i++) {
                serial.products.add(SerialProduct.fromJson(products.getJSONObject(i)));
            }
        }
        return serial;
    }

    public static Long optDate(JSONObject json, String key) {
        return json.isNull(key) || !json.has(key) ? null : json.optLong(key);
    }

    /**
     * The serials of a server answer; an empty list when there is no answer.
     */
    public static List<CustomerSerialCode> parseList(String json) throws JSONException {
        List<CustomerSerialCode> result = new ArrayList<CustomerSerialCode>();
        if (json == null) {
            return result;
        }
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            result.add(fromJson(array.getJSONObject(i)));
        }
        return result;
    }
}
