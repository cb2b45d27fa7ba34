/*
 * Builds a User-Agent string once, in the static initializer, from the device's release version,
 * build ID and model.
 */
package app.download2;

import android.os.Build;
import android.text.TextUtils;

public class UserAgent {

    public static final String userAgent;
	public static boolean enabled;

    static {
        StringBuilder result = new StringBuilder();

        // TextUtils.isEmpty also treats null as empty, so a missing property leaves no stray
        // slash, space or semicolon.
        boolean hasVersion = !TextUtils.isEmpty(Build.VERSION.RELEASE);
        boolean hasId = !TextUtils.isEmpty(Build.ID);
        // the model is only reported on release builds
        boolean hasModel = false;
        if ("REL".equals(Build.VERSION.CODENAME)) {
            hasModel = !TextUtils.isEmpty(Build.MODEL);
        }

        result.append("SHDD HTTP Download Component");

        if (hasVersion) {
            result.append("/").append(Build.VERSION.RELEASE);
        }

        result.append(" (Linux; U; Android");

        if (hasVersion) {
            result.append(" ").append(Build.VERSION.RELEASE);
        }

        // Example: with release V, model M and ID B on a release build the string ends "/V (Linux;
        // U; Android V; M Build/B)"; with neither model nor ID the semicolon is skipped, giving
        // "(Linux; U; Android V)".
        if (hasModel || hasId) {
            result.append(";");
            if (hasModel) {
                result.append(" ").append(Build.MODEL);
            }
            if (hasId) {
                result.append(" Build/").append(Build.ID);
            }
        }

        result.append(")");

        userAgent = result.toString();
    }
	
};
