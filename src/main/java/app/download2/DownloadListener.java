/*
 * Callback through which state changes and progress updates reach interested components.
 */
package app.download2;

public interface DownloadListener {

    enum EventType {
        STATE,
        PROGRESS
    }

    void onEvent(DownloadStatus status, EventType eventType);
 	
}
