/*
 * Interface with no methods, so implementing it adds no behaviour.
 */
package app.dictionary.ui;

public interface ContentListener {
}
