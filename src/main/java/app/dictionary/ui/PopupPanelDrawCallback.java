package app.dictionary.ui;

import android.view.View;

import com.evrivo.widget.WebView;

/**
 * Keeps the popup panel of a switcher page above the article after the web view has drawn.
 */
public class PopupPanelDrawCallback implements WebViewDrawHandler {
    public final View popupPanel;

    public PopupPanelDrawCallback(View popupPanel) {
        this.popupPanel = popupPanel;
    }

    @Override
    public void onDrawn(WebView view) {
        if (popupPanel.getVisibility() == View.VISIBLE) {
            popupPanel.bringToFront();
            popupPanel.invalidate();
        }
    }
}
