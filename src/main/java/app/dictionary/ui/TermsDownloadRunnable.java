/*
 * Starts the download of id into tempPath via AppUtils.startDownload, with -1L as the fourth
 * argument, reporting to receiver. All four values are fixed at construction, so each run repeats
 * the same request.
 */
package app.dictionary.ui;

import app.catalog.AppUtils;

import com.torvibex.dictionary.DownloadUtilsDialog;
import com.torvibex.dictionary.TermsOfUseActivity;

import java.io.File;

public class TermsDownloadRunnable implements Runnable {
    public TermsDownloadRunnable(TermsOfUseActivity activity, String id, File tempPath, DownloadUtilsDialog.Receiver receiver) {
        this.activity = activity;
        this.id = id;
        this.tempPath = tempPath;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        AppUtils.startDownload(activity, id, tempPath, -1L, receiver);
    }

    public final TermsOfUseActivity activity;
    public final String id;
    public final File tempPath;
    public final DownloadUtilsDialog.Receiver receiver;
}
