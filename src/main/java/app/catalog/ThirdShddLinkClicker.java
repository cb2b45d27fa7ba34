package app.catalog;

import android.view.View;
import android.webkit.WebView;

public final class ThirdShddLinkClicker implements View.OnClickListener {
    public final WebView webView;

    public ThirdShddLinkClicker(WebView val) {
        this.webView = val;
    }

    @Override
    public void onClick(View v) {
        webView.loadUrl(new StringBuilder("javascript:").append("var elements = document.getElementsByTagName('a')[2];").append("var clk = elements.getAttribute(\"shdd-onclick\");").append("window.location.href = clk.substring(17,clk.length-1);").toString());
    }
}
