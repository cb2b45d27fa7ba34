/*
 * Reuses the XML license parser unchanged; LicenseChecker picks it for protocol V5.
 */
package app.license.activation;

public class LegacyLicenseParser extends XmlLicenseParser {
}
