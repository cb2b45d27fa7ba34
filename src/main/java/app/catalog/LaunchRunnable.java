/*
 * Runnable that calls MissingSoundDialog.downloadComponent with the listener's dialog, activity,
 * product and base fields, read when run rather than when constructed.
 */
package app.catalog;

public class LaunchRunnable implements Runnable {
    public final DownloadProgressListener listener;

    public LaunchRunnable(DownloadProgressListener downloadProgressListener) {
        listener = downloadProgressListener;
    }

    @Override
    public void run() {
        DownloadProgressListener downloadProgressListener = this.listener;
        AppUtils.MissingSoundDialog.downloadComponent(downloadProgressListener.missingSoundDialog, downloadProgressListener.activity, downloadProgressListener.product, downloadProgressListener.base);
    }
}
