package app.util;

import android.app.Activity;
import android.net.MailTo;

/**
 * Opens a link of an info page: a mail link as a report to the support with the device's details, any other link
 * in the app that handles it.
 */
public class LinkUtils {

    public static void openUrl(Activity activity, String url) {
        if (MailTo.isMailTo(url)) {
            MailTo mail = MailTo.parse(url);
            app.catalog.AppUtils.sendMail(activity, mail.getTo(), mail.getSubject(),
                    (mail.getBody() == null ? "" : mail.getBody()) + app.catalog.AppUtils.buildDeviceInfo(activity));
        } else {
            AppUtils.openUrl(activity, url);
        }
    }
}
