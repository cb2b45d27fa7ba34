/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package app.dictionary.brands;

public interface BrandGroup {
}
