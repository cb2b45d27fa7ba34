/*
 * Declares a class with no fields or methods.
 */
package app.dictionary.ui;

public class EmptyHolder {
}
