package app.catalog;

import android.view.View;
import android.webkit.WebView;

public final class SecondShddLinkClicker implements View.OnClickListener {
    public final WebView webView;

    public SecondShddLinkClicker(WebView val) {
        this.webView = val;
    }

    @Override
    public void onClick(View v) {
        webView.loadUrl("javascript:" +
                "var elements = document.getElementsByTagName('a')[1];" +
                "var clk = elements.getAttribute(\"shdd-onclick\");" +
                "window.location.href = clk.substring(17,clk.length-1);");
    }
}
