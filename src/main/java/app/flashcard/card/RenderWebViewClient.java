/*
 * Watches the render WebView's page loads and uses them to drive the CardRenderer queue.
 */
package app.flashcard.card;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RenderWebViewClient extends WebViewClient {
    public final CardRenderer renderer;

    public RenderWebViewClient(CardRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        synchronized (renderer) {
            // Card pages are captured 50 ms later through RenderRetryRunnable. Any other page
            // skips capture and only starts the next queued request.
            if (url.contains("card://")) {
                CardRenderer.getWebView(renderer).postDelayed(new RenderRetryRunnable(this), 50);
            } else {
                if (!CardRenderer.getQueue(renderer).isEmpty()) {
                    CardRenderer.startRender(renderer, (CardRenderer.RenderRequest) CardRenderer.getQueue(renderer).remove(0));
                }
            }
        }
    }
}
