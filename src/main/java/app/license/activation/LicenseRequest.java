/*
 * Collects query parameters for a license request and turns them into the full activation server
 * URL.
 */
package app.license.activation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.storage.StorageUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

public class LicenseRequest {

  public StringBuffer params = new StringBuffer();
  public ProtocolVersion protocol;

  /**
   * Appends name=value pairs separated by '&', each part URL-encoded with the platform default
   * charset: adding a=1 and then b="x y" gives "a=1&b=x+y".
   */
  public void addParam(String name, String value, boolean encrypt) {
    try {
      // Encrypted values are the UTF-8 bytes passed through StorageUtils.encrypt, then
      // Base64-encoded before URL encoding.
      if (encrypt) {
        byte[] bytesToEncrypt = null;
        try {
          bytesToEncrypt = value.getBytes("UTF-8");
          bytesToEncrypt = StorageUtils.encrypt(bytesToEncrypt, true);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
          bytesToEncrypt = null;
        }
        value = Base64Encoder.encode(bytesToEncrypt);
      }
      if (params.length() != 0) {
        params.append("&");
      }

      params.append(URLEncoder.encode(name));
      params.append("=");
      params.append(URLEncoder.encode(value));
    } catch (Exception e) {
      // Failures are only printed and are not reported to the caller.
      e.printStackTrace();
    }
  }

  public String buildUrl() {
    // With no parameters the URL ends in a bare '?'.
    return LaunchApplication.instance.getString(R.string.activation_server) + "?" + params.toString();
  }

}
