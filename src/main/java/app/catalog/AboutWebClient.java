package app.catalog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppUtils;

import com.torvibex.container.AboutFragment;

public class AboutWebClient extends WebViewClient
{
    public AboutWebClient(AboutFragment fragment) {}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        AppUtils.openUrl(view.getContext(), url);
        return true;
    }
}
