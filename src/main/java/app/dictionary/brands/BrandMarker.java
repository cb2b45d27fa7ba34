/*
 * Empty interface declaring no members; implementers take on no required methods.
 */
package app.dictionary.brands;

public interface BrandMarker {
}
