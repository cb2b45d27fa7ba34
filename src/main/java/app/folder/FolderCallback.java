/*
 * Marker type with no methods, used as the folder controller's callback.
 */
package app.folder;

public interface FolderCallback {
}
