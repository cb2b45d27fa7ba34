/*
 * Base checked exception for data failures; IndexException extends it.
 */
package app.dictionary.core;

public class DataException extends Exception {
}
