/*
 * Outcome of a license fetch: an error type, which defaults to NO_ERROR, and the parser that holds
 * the parsed fields.
 */
package app.license.activation;

public class LicenseResult {
  public ErrorType error = ErrorType.NO_ERROR;
  public LicenseParser parser;

  public enum ErrorType {
    RESPONSE_PARSE_ERROR, EMPTY_RESPONSE_ERROR, CLIENT_PROTOCOL_ERROR, IO_ERROR, UNKNOWN, NO_ERROR
  }

}
