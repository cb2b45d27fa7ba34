/*
 * Download callbacks for the terms-of-use file. A completed download opens the file only when the
 * path is non-empty and exists. A connection failure shows a network error whose retry action
 * reuses this receiver with the same id and temp path.
 */
package app.dictionary.ui;

import android.text.TextUtils;

import app.catalog.AppUtils;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.DownloadUtilsDialog;
import com.torvibex.dictionary.TermsOfUseActivity;

import java.io.File;

public class TermsDownloadReceiver extends DownloadUtilsDialog.Receiver {
    public TermsDownloadReceiver(TermsOfUseActivity activity, String id, File tempPath) {
        this.activity = activity;
        this.id = id;
        this.tempPath = tempPath;
    }

    @Override
    public void onDownloadComplete(String outputPath) {
        if (!TextUtils.isEmpty(outputPath) && new File(outputPath).exists()) {
            TermsOfUseActivity.openTermsFile(activity, new File(outputPath));
        }
    }

    @Override
    public void onConnectionUnavailable(String message) {
        // An empty message falls back to the network-unavailable string.
        if (TextUtils.isEmpty(message))
            message = ResourceUtils.getStringById(R.string.cant_start_download_network_unavailable);
        AppUtils.showNetworkError(activity, TermsOfUseActivity.createRetryRunnable(activity, id, tempPath, this), message);
    }

    public final TermsOfUseActivity activity;
    public final String id;
    public final File tempPath;
}
