/*
 * Marker interface with no methods; ImportFileTask casts its listener to ImportResultHandler to
 * deliver results.
 */
package app.catalog.importer;

public interface ImportResultListener {
}
