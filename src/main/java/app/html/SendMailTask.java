/*
 * Opens a mail composer addressed to the recipient, with the message body and device info taken
 * from the translation's activity.
 */
package app.html;

import android.content.ActivityNotFoundException;
import android.util.Log;

import app.catalog.AppUtils;

public class SendMailTask implements Runnable {

    public final String recipient;
    public final String body;
    public final TranslationView.TranslationJsInterface holder;

    @Override
    public void run() {
        try {
            // Every <br> is removed from the body. If no app handles the mail intent, the
            // ActivityNotFoundException is logged and run returns normally.
            AppUtils.sendMail(holder.translation.activity, recipient,
                            body.replaceAll("<br>", ""),
                            AppUtils.buildDeviceInfo(holder.translation.activity));
        } catch (ActivityNotFoundException e) {
            Log.e("shdd", "Try send mailTo intent", e);
        }
    }

    public SendMailTask(TranslationView.TranslationJsInterface translationJsInterface, String recipient, String body) {
        this.holder = translationJsInterface;
        this.recipient = recipient;
        this.body = body;
    }
}
