/*
 * Empty marker interface that declares no methods.
 */
package app.download2;

public interface DownloadMarker {
}
