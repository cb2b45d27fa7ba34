package app.catalog;

import android.view.View;
import android.webkit.WebView;

import com.torvibex.container.AboutFragment;

/**
 * Clicks the first link of the page.
 */
public class FirstAnchorClicker implements View.OnClickListener {
    public final WebView webView;

    public FirstAnchorClicker(AboutFragment fragment, WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.loadUrl("javascript:"
                + "var elements = document.getElementsByTagName('a')[0];"
                + "elements.click();");
    }
}
