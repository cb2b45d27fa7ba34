package app.dictionary.ui;

import com.evrivo.widget.WebView;

/**
 * Told each time the article web view has drawn itself.
 */
public interface WebViewDrawHandler extends WebView.OnDrawCallback {
    void onDrawn(WebView view);
}
