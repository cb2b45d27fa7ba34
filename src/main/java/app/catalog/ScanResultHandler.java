/*
 * Bridges a finished DrmScanner back to the restore run. It closes the restorer's progress dialog,
 * adds the scan's findings to the shared results map, and completes the restorer with a SUCCESS
 * result carrying that map.
 */
package app.catalog;

import android.app.ProgressDialog;
import android.util.Pair;

import app.catalog2.Product2;

import java.util.HashMap;
import java.util.LinkedList;

public class ScanResultHandler implements LicenseNotifier.DrmScanner.ScanListener {
    public final RestoreQueryTask task;
    public final HashMap results;

    public ScanResultHandler(RestoreQueryTask restoreQueryTask, HashMap hashMap) {
        this.task = restoreQueryTask;
        this.results = hashMap;
    }

    public void onScanFinished(HashMap<Product2, Boolean> hashMap, LinkedList<String> linkedList) {
        ProgressDialog dialog = this.task.restorer.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Empty findings add no key, so onResult's check for standalones simply skips them.
        if (hashMap.size() > 0) {
            this.results.put("standalones", hashMap);
        }
        if (!linkedList.isEmpty()) {
            this.results.put("updates", linkedList);
        }
        this.task.restorer.onResult(new Pair<RestoreResult, Object>(RestoreResult.SUCCESS, this.results));
    }
}
