/*
 * Checked exception that carries only a message.
 */
package app.license.activation;

public class LicenseException extends Exception {
  public LicenseException(String message) {
    super(message);
  }
}
