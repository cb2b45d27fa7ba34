/*
 * Declares an empty class with no fields or methods.
 */
package app.dictionary;

public class EmptyMarker {
}
