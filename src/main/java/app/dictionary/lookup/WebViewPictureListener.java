package app.dictionary.lookup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.webkit.WebView;

/**
 * Once the article page is drawn, sends it as an image to the client that asked for it.
 */
public class WebViewPictureListener implements WebView.PictureListener {

    public final RenderTask task;
    public final WebView webView;

    public WebViewPictureListener(RenderTask task, WebView webView) {
        this.task = task;
        this.webView = webView;
    }

    @Override
    public void onNewPicture(WebView view, Picture picture) {
        webView.setPictureListener(null);
        Bitmap image = Bitmap.createBitmap(task.width, task.height, Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(image));
        task.owner.service.sendImageTranslation(task.message, "image", image);
        webView.destroy();
    }
}
