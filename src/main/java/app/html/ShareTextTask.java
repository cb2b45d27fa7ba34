package app.html;

import android.content.ActivityNotFoundException;

import app.catalog.AppUtils;

import com.evrivo.translation.ShddJSEngine;

/**
 * Sends the subject and the text, with its <code>&lt;br&gt;</code> tags removed, together with the device info.
 */
public class ShareTextTask implements Runnable {
    public final ShddJSEngine engine;
    public final String subject;
    public final String text;

    @Override
    public void run() {
        // If no mail activity exists, the share is dropped silently.
        try {
            // Only the exact lowercase "<br>" is removed. The regex has no special characters, so
            // it matches literally.
            String body = text.replaceAll("<br>", "");
            AppUtils.sendMail(engine.activity, subject, body, AppUtils.buildDeviceInfo(this.engine.activity));
        } catch (ActivityNotFoundException e) {
            // Do nothing.
        }
    }

    public ShareTextTask(ShddJSEngine engine, String subject, String text) {
        this.engine = engine;
        this.subject = subject;
        this.text = text;
    }
}
