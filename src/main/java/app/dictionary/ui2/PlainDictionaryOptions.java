/*
 * Brand options with no overrides, so all BrandSpecs defaults apply.
 */
package app.dictionary.ui2;

public class PlainDictionaryOptions extends BrandSpecs {

}
