/*
 * When run, opens the app-store page for the hosting app, using the package name of the
 * translation view's activity.
 */
package app.html;

import android.app.Activity;

import app.util.AppUtils;

public class RateAppTask implements Runnable {

    public final TranslationView.TranslationJsInterface holder;

    @Override
    public void run() {
        final Activity activity = holder.translation.activity;
        AppUtils.openStorePage(activity, activity.getPackageName());
    }

    public RateAppTask(TranslationView.TranslationJsInterface translationJsInterface) {
        this.holder = translationJsInterface;
    }
}
