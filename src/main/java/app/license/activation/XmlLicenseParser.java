/*
 * Reads an XML license response with a pull parser and stores the license status in public fields
 * for the caller to read. The fields start as REJECTED with reason INVALID, so a response that has
 * no serial element reads as rejected. Each serial element overwrites the fields from its
 * attributes, and an error element stops the reading early.
 */
package app.license.activation;

import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlLicenseParser implements LicenseParser {
  public static enum Status {
    ACCEPTED, REJECTED
  }

  public static enum RejectReason {
    INVALID, ACTIVATION_PERIOD_EXPIRED, USAGE_PERIOD_EXPIRED, MAX_USERS_EXCEEDED, BLOCKED, PLATFORM_NOT_ALLOWED
  }

  public Status      status        = Status.REJECTED;
  public RejectReason rejectReason  = RejectReason.INVALID;
  public String      activateNotAfter;
  public String      validUntil;
  // устанавливается только при получении тега "error"
  public boolean     parsed;

  @Override
  public LicenseParser parse(InputStream inputStream) throws Exception {
    XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
    XmlPullParser parser = xppf.newPullParser();
    parser.setInput(inputStream, "utf-8");
    int event;
    // The loop runs until the document ends or an error tag appears; exceptions from the pull
    // parser propagate to the caller.
    while (true) {
      event = parser.next();
      if (event == XmlPullParser.END_DOCUMENT) {
        return this;
      }
      if (event == XmlPullParser.START_TAG) {
        String tagName = parser.getName();
        if ("serial".equals(tagName)) {
          String num = parser.getAttributeValue(null, "num");
          String status = parser.getAttributeValue(null, "status");
          String rejectReason = parser.getAttributeValue(null, "reject_reason");
          String activateNotAfter = parser.getAttributeValue(null, "activate_not_after");
          String validUntil = parser.getAttributeValue(null, "valid_until");
          parser.getAttributeValue(null, "today");
          // проверка, что номер является числом
          Integer.valueOf(num).intValue();
          // Values are upper-cased with an English locale, so "accepted" maps to ACCEPTED; an
          // unknown value throws IllegalArgumentException, and an absent attribute keeps the
          // earlier value.
          if (status != null)
            this.status = Status.valueOf(status.toUpperCase(Locale.ENGLISH));
          if (rejectReason != null)
            this.rejectReason = RejectReason.valueOf(rejectReason.toUpperCase(Locale.ENGLISH));
          // Dates are kept as raw strings and are set even when absent, so they become null.
          this.activateNotAfter = activateNotAfter;
          this.validUntil = validUntil;
        }
        else if ("error".equals(tagName))
          break;
      }
    }
    parsed = true;
    return this;
  }
}
