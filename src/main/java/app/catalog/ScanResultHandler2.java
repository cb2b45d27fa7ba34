/*
 * Checks each scanned code against the expected key pattern. A match stops and releases the
 * scanner, then returns the code to the caller. Anything else shows a throttled warning toast and
 * lets scanning resume.
 */
package app.catalog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.util.ResourceUtils;

import com.torvibex.container.QRCodeScanner;

/**
 * Handles the scan result.
 */
public class ScanResultHandler2 extends Handler {

  public final QRCodeScanner scanner;

  public ScanResultHandler2(QRCodeScanner scanner) {
    this.scanner = scanner;
  }

  @Override
  public void handleMessage(Message msg) {
    // Only messages with what 0 carry a result; all others are ignored.
    if (msg.what != 0) {
      return;
    }
    Bundle data = msg.getData();
    String scanResult = data.getString("result");
    // Two digits or capital letters, then four hex digits, then three groups of a hyphen and five
    // digits, for example A70F3B-12345-67890-00001.
    if (scanResult.matches("(\\d|[A-Z]){2}(\\d|[A-F]){4}(-\\d{5}){3}")) {
      QRCodeScanner.stopScanner(scanner);
      QRCodeScanner.releaseScanner(scanner);
      Intent intent = new Intent().putExtra("result_key", scanResult);
      scanner.setResult(Activity.RESULT_OK, intent);
      scanner.finish();
    } else {
      // Shows the warning again only for a new result or after the previous one expired
      if (QRCodeScanner.getLastResult(scanner) == null || !QRCodeScanner.getLastResult(scanner).equals(scanResult) || QRCodeScanner.getLastResult(scanner).equals(scanResult) &&
          System.currentTimeMillis() > QRCodeScanner.getResultExpiry(scanner)) {
        // && binds tighter than ||, so the toast shows for a first code, a different code, or the
        // same code past its expiry. A repeat of one code at +1500 ms is silent; at +2500 ms it
        // warns again.
        QRCodeScanner.setLastResult(scanner, scanResult);
        QRCodeScanner.setResultExpiry(scanner, System.currentTimeMillis() + 2000L);
        Toast.makeText(scanner.getApplicationContext(), ResourceUtils.getStringByName("qrcode_not_our"), Toast.LENGTH_SHORT).show();
      }
      // This is set for every non-matching code, whether a toast was shown or not, so the scanner
      // keeps reading.
      QRCodeScanner.resumeScan = true;
    }
  }
}
