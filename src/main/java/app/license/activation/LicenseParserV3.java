package app.license.activation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * The licence server's answer in protocol 3: lines of "name=value" (status, reject_reason, activate_not_after,
 * valid_until), or an "error" line.
 */
public class LicenseParserV3 extends XmlLicenseParser {
  @Override
  public LicenseParser parse(InputStream inputStream) throws Exception {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
    String line;
    while ((line = reader.readLine()) != null) {
      int eq = line.indexOf('=');
      String name = (eq < 0 ? line : line.substring(0, eq)).trim();
      String value = eq < 0 ? null : line.substring(eq + 1).trim();
      if ("error".equals(name)) {
        parsed = true;
        return this;
      } else if ("status".equals(name)) {
        status = Status.valueOf(value.toUpperCase(Locale.ENGLISH));
      } else if ("reject_reason".equals(name)) {
        rejectReason = RejectReason.valueOf(value.toUpperCase(Locale.ENGLISH));
      } else if ("activate_not_after".equals(name)) {
        activateNotAfter = value;
      } else if ("valid_until".equals(name)) {
        validUntil = value;
      }
    }
    return this;
  }
}
