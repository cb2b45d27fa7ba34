// Stands in for the ad service client library's AdUtils (lib.service.client.ads), which no registry serves.
package lib.service.client.ads.util;

import lib.service.client.ads.model.Ad;

public final class AdUtils {

    /** The same ad needs drawing again when the service changed it since it was shown. */
    public static boolean needsRefresh(Ad ad, Ad shown) {
        return ad.modified != shown.modified;
    }
}
