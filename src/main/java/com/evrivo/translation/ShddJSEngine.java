/*
 * Registers a JavaScript bridge named _shdd_js_engine on a WebView, so page scripts can share
 * text, launch an app or open this app's store page. Each call only posts the matching task to the
 * activity's main looper.
 */
package com.evrivo.translation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.html.LaunchAppTask;
import app.html.OpenMarketTask;
import app.html.ShareTextTask;

public class ShddJSEngine {

    public final Activity activity;

    public ShddJSEngine(final Activity activity) {
        super();
        this.activity = activity;
    }

    @JavascriptInterface
    public void mailTo(final String subject, final String message) {
        post(new ShareTextTask(this, subject, message));
    }

    @JavascriptInterface
    public void openApp(final String packageName) {
        post(new LaunchAppTask(this, packageName));
    }

    @JavascriptInterface
    public void goMarket() {
        openStore(activity.getPackageName());
    }

    @JavascriptInterface
    private void openStore(final String packageName) {
        post(new OpenMarketTask(this, packageName));
    }

    /**
     * Interface methods are invoked on a WebView background thread, so the tasks are handed to the
     * main thread; a fresh Handler is created for each call.
     */
    private void post(final Runnable task) {
        new Handler(activity.getMainLooper()).post(task);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public static void set(final Activity activity, final WebView to) {
        to.getSettings().setJavaScriptEnabled(true);
        to.addJavascriptInterface(new ShddJSEngine(activity), "_shdd_js_engine");
    }

}
