/*
 * DataException subtype built from an int index; the constructor keeps no state.
 */
package app.dictionary.core;

public class IndexException extends DataException {
    public IndexException(int index) {
    }
}
