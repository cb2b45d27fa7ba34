/*
 * Hooks a feature supplies to the importer: showing and hiding progress, user messages, analytics
 * event names, export JSON and file prefix, and reading the product id from imported JSON.
 */
package app.catalog.importer;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public interface ImportCallbacks {
    void showProgress(FragmentActivity activity);

    void hideProgress(FragmentActivity activity);

    String getFileNotFoundMessage();

    String getWrongFormatMessage();

    String getSuccessMessage();

    String getEventName();

    JSONObject getExportJson();

    String getExportPrefix();

    String parseProductId(JSONObject jsonObject) throws JSONException;

    String getExportEventName();
}
