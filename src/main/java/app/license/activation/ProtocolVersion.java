/*
 * Protocol versions; each one selects a response parser in LicenseChecker.
 */
package app.license.activation;

public enum ProtocolVersion {
  V3, V4, V5
}
