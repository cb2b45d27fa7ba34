package app.download;

import com.torvibex.dictionary.LaunchApplication;

public interface DownloadListener {

    /**
     * action name of the download broadcast
     */
    final static String downloadAction = LaunchApplication.instance.getPackageName() + ".DownloadBroadcast";

    /**
     * Reports a download status change.
     *
     * @param downloadState DownloadState
     */
    void onDownloadEvent(DownloadState downloadState);
}
