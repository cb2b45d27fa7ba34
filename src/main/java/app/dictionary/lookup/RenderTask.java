/*
 * Renders a session's HTML page offscreen in a WebView of fixed size, for one request message and
 * dictionary name. run creates the WebView on the owner's service, hides scrollbars, adds a
 * vertical fading edge, measures and lays it out at exactly width by height, then loads the page
 * from htmlPage.renderPage. It sets the service handler's ready flag and attaches a
 * WebViewPictureListener that gets this task and the view.
 */
package app.dictionary.lookup;

import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class RenderTask implements Runnable {
    public final Message message;
    public final DictionarySession htmlPage;
    public final String dictionaryName;
    public final int width;
    public final int height;
    public final DictionaryLookup owner;

    @Override
    public void run() {
        final WebView webView = new WebView(owner.service);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setVerticalFadingEdgeEnabled(true);
        DisplayMetrics metrics = owner.service.getApplicationContext().getResources().getDisplayMetrics();
        // Unit 1 is COMPLEX_UNIT_DIP, so this is 20dp in pixels; at density 2.0 the edge is 40px.
        int fadingEdgeLength = (int) TypedValue.applyDimension(1, 20, metrics);
        webView.setFadingEdgeLength(fadingEdgeLength);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        webView.setVerticalScrollbarOverlay(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setUseWideViewPort(true);
        // 1073741824 is MeasureSpec.EXACTLY (1 << 30), forcing the view to exactly width and
        // height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
        webView.measure(widthSpec, heightSpec);
        // The view has no parent, so measure and layout must be done by hand; without them it
        // would have no size to draw at.
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        String htmlContent = htmlPage.renderPage();
        webView.loadDataWithBaseURL("file:///", htmlContent, "text/html", "utf-8", null);
        owner.service.handler.ready = true;
        webView.setPictureListener(new WebViewPictureListener(this, webView));
    }

    public RenderTask(DictionaryLookup owner, int width, int height, DictionarySession htmlPage, Message message, String dictionaryName) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.htmlPage = htmlPage;
        this.message = message;
        this.dictionaryName = dictionaryName;
    }
}
