/*
 * Detects devices that need special handling and can turn off the system's permanent menu key
 * flag. needsWorkaround is true for the LG-P920 model, for hardware names starting with "mt" in
 * any case, and for three listed models.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.regex.Pattern;

public class DeviceWorkarounds {
  public static final Pattern mtHardwarePattern = Pattern.compile("^mt.*", Pattern.CASE_INSENSITIVE);

  public static boolean needsWorkaround() {
    if (isLgP920()) {
      return true;
    }
    String hardware = Build.HARDWARE;
    // && binds tighter than ||, so the model list is checked even when the hardware name is empty;
    // "MT6589" matches the pattern, "amt1" does not.
    return !TextUtils.isEmpty(hardware) && mtHardwarePattern.matcher(hardware).matches()
        || Arrays.asList(new String[]{"ASUS_T00I", "ASUS_T00J", "Nexus S"}).contains(Build.MODEL);
  }

  /**
   * Makes the system treat the device as having no permanent menu key.
   */
  public static void disablePermanentMenuKey(Context mContext) {
    try {
      final ViewConfiguration config = ViewConfiguration.get(mContext);
      // The field is reached by reflection; any failure, such as a missing field, is swallowed and
      // the setting stays as it was.
      final Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
      if (menuKeyField != null) {
        menuKeyField.setAccessible(true);
        menuKeyField.setBoolean(config, false);
      }
    } catch (Exception ex) {
      // Ignore
      ex.getLocalizedMessage();
    }
  }

  public static boolean isLgP920() {
    return "LG-P920".equals(Build.MODEL);
  }
}
