/*
 * Sends every link clicked in the About page's WebView to AppUtils.openUrl with the owning
 * activity. Returning true tells the WebView not to load the URL itself.
 */
package app.dictionary.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppUtils;

import com.torvibex.dictionary.AboutActivity;

public class AboutWebViewClient extends WebViewClient {
    public final AboutActivity activity;

    public AboutWebViewClient(final AboutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        AppUtils.openUrl(this.activity, url);
        return true;
    }
}
