package app.catalog;

import android.view.View;
import android.webkit.WebView;

import com.torvibex.container.AboutFragment;

/**
 * Clicks the second link of the page.
 */

public class SecondAnchorClicker implements View.OnClickListener {
    public final WebView webView;

    public SecondAnchorClicker(AboutFragment fragment, WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.loadUrl("javascript:"
                + "var elements = document.getElementsByTagName('a')[1];"
                + "elements.click();");
    }
}
