package app.download;

import com.torvibex.dictionary.LaunchApplication;

/**
 * The broadcast action is built when this interface is first initialized, so
 * LaunchApplication.instance must already be set by then.
 */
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

    /**
     * Reports that the picture base was downloaded or removed.
     *
     * @param success whether the change succeeded
     */
    void onPicturesChanged(boolean success);
}
