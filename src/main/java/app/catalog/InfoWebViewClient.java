/*
 * Web view client that sends every navigation to LinkUtils.openUrl with the activity; returning
 * true means the web view itself never loads it.
 */
package app.catalog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvibex.container.WebViewInfoActivity;

import app.util.LinkUtils;

public class InfoWebViewClient extends WebViewClient {

    public final WebViewInfoActivity activity;

    public InfoWebViewClient(WebViewInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LinkUtils.openUrl(activity, url);
        return true;
    }
}
