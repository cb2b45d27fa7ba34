// Stand-in for the publisher's user-core component, which no registry serves: the licences the licence
// service lists for a logged-in user.
package shdd.android.components.zanichelli.usercore.classes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLicensesResult {
    public final List<License> licenses = new ArrayList<License>();

    public static GetLicensesResult fromJson(JSONObject json) throws JSONException {
        GetLicensesResult result = new GetLicensesResult();
        JSONArray list = json.getJSONArray("licenses");
        for (int i = 0; i < list.length(); i++) {
            result.licenses.add(License.fromJson(list.getJSONObject(i)));
        }
        return result;
    }
}
