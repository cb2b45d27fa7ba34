package app.util;

import android.content.Context;

import app.account.AccountManagerBase;

/**
 * Facts about the purchases kept on this device.
 */
public class DeviceUtils {

    /**
     * @return true when this device keeps purchases of earlier versions of the app
     *         that the store accounts have to confirm
     */
    public static boolean hasLegacyPurchases(Context context) {
        return !AccountManagerBase.instance.getOwnedProducts().isEmpty();
    }
}
