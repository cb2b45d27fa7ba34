/*
 * A Runnable that makes the WebView of a TranslationView run the page's scrollAnchor script
 * function for a given anchor name.
 */
package app.html;

import app.text.StringUtils;

public class ScrollToAnchorTask implements Runnable {
    public final TranslationView host;
    public final String anchor;

    public ScrollToAnchorTask(TranslationView host, String anchor) {
        this.host = host;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        // The anchor is inserted between double quotes without escaping. For example, "sec2"
        // becomes javascript:scrollAnchor("sec2").
        final String url = StringUtils.newBuilder("javascript:scrollAnchor(\"").append(anchor).append("\")").toString();
        this.host.webView.loadUrl(url);
    }
}
