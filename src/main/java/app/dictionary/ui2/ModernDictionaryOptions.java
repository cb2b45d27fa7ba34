/*
 * Brand options that inherit every BrandSpecs default unchanged.
 */
package app.dictionary.ui2;

public class ModernDictionaryOptions extends BrandSpecs {

}
