/*
 * Connects a WebView showing dictionary pages to the dictionary controller. PageClient reports the
 * start and finish of translation pages to the listener and routes clicked links to handleUrl,
 * which turns dict URLs into translation screens. JsBridge holds the methods page script calls.
 * Those that need the UI post runnables to a main-looper handler, and the runnables reach back
 * through webViewController into handleUrl or the controller. Subclasses receive switch block info
 * through onSwitchBlocks.
 */
package app.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppUtils;
import app.dictionary.ui.DelayedRefreshTask;
import app.dictionary.ui.LibraryWebHandler;
import app.dictionary.DictionaryController;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for webview to handle link clicking and page ready states.
 */
public abstract class WebViewController {

    public final ActionBarActivity activity;
    public final DictionaryController controller;
    public final WebView webView;

    //callback instance to notify on page state changed
    public TranslationView.TranslationCallbacks listener;
    //current translating word
    public WordItem currentWord;

    public static boolean handleUrlOf(final WebViewController s, final String url) {
        return s.handleUrl(url);
    }

    public final boolean handleUrl(final String url) {
        final Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();
        // Any link except one with the table scheme resets the controller's session first, even
        // when the link is not handled here.
        if (!scheme.equals("table") && controller.session != null) {
            controller.session.reset();
        }

        if (scheme.equals("dict")) {
            //parse language index from query params
            final String langCode = uri.getQueryParameter("lang");
            //parse text to translate from URL
            final String word = URLDecoder.decode(uri.getFragment());
            // A dict URL opens a new translation only when the decoded word is not empty and
            // either differs from the current word after trimming or names a different language
            // code; it counts as handled either way.
            if (!TextUtils.isEmpty(word) &&
                    (!word.trim().equals(currentWord.getWord().trim()) ||
                            currentWord.languageCode != Integer.parseInt(langCode))) {
                //translate new word
                final WordItem item = controller.findWord(word, langCode);
                //launch translation screen
                Utils.startTranslationActivity(activity, item);
            }
            return true;
        }
        // Returning false lets the WebView load any other scheme itself.
        return false;
    }

    /**
     * Called with the switch block info reported by the page script.
     */
    public abstract void onSwitchBlocks(final JSONObject json);

    public WebViewController(final ActionBarActivity activity, final DictionaryController controller,
            final WebView webView, final boolean scrolling) {
        this.activity = activity;
        this.controller = controller;
        this.webView = webView;
    }

    public final class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // Only pages under the translation URL prefix are reported to the listener.
            if (!url.startsWith("shdd:/translation")) {
                return;
            }
            if (listener != null) {
                listener.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            if (!url.startsWith("shdd:/translation")) {
                return;
            }
            if (listener != null) {
                //find container and set screen reader description attribute to notify user that the page has been loaded.
                final View container = view.getRootView().findViewById(R.id.translation_fragment);
                if (container != null) {
                    container.setContentDescription(currentWord.getWord());
                }
                view.setContentDescription(currentWord.getWord());
                listener.onPageFinished();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            final TranslationView v = controller.resultView;
            // While the result view is busy, every link click is swallowed, so no navigation or
            // translation starts.
            if (v != null && v.busy) {
                return true;
            }
            return handleUrl(url);
        }
    }

    public class JsBridge {

        /**
         * Bound to the main looper, so runnables posted from script calls, which arrive on a
         * WebView background thread, run on the UI thread.
         */
        public final Handler handler;
        public final String colorValue;
        //owning controller, used by the tasks posted from this bridge
        final WebViewController webViewController = WebViewController.this;

        public JsBridge(final Context context) {
            handler = new Handler(context.getMainLooper());
            final int hc = AppUtils.getHighlightColor(context);
            // Example: highlight 0xFF336699 gives alpha (255 - 40) / 255, about 0.843, and the
            // string rgba(51,102,153,0.843...); an alpha byte under 40 gives a negative value.
            final String float_alpha = Float.toString(((float)((hc >>> 24)) - 40) / 255f);
            colorValue = "rgba(" + Integer.toString(hc >>> 16 & 0xff) + ","
                    + Integer.toString(hc >>> 8 & 0xff) + ","
                    + Integer.toString(hc & 0xff) + ","
                    + float_alpha + ")";
        }

        @JavascriptInterface
        public boolean isSwitchControlAffectedByAppSettings(final int switchId) {
            return BrandSpecs.getInstance().isSwitchAffected(switchId);
        }

        @JavascriptInterface
        public String color() {
            return colorValue;
        }

        @JavascriptInterface
        public void log(final String text) {
            Log.e("shdd", "js: " + text);
        }

        @JavascriptInterface
        public void onSwitchBlockInfoReceived(final String blocksInfo) {
            try {
                // Malformed JSON from the page is printed and dropped, so onSwitchBlocks is not
                // called.
                onSwitchBlocks(new JSONObject(blocksInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onSwitchStateChanged() {
            // The cast requires this controller to be a LibraryWebHandler; any other subclass
            // throws ClassCastException when the page reports a switch change.
            final LibraryWebHandler handler = (LibraryWebHandler) WebViewController.this;
            if (handler.fragment.activity != null && !handler.fragment.activity.isFinishing()) {
                // Skipped when the fragment's activity is gone or finishing, so no refresh is
                // queued for a closing screen.
                handler.fragment.activity.runOnUiThread(new DelayedRefreshTask(handler));
            }
        }

        @JavascriptInterface
        public void translate(String word, String language) {
            // Posting moves the dictionary lookup and any activity start onto the main thread.
            handler.post(new TranslateRunnable(this, word, language));
        }

        @JavascriptInterface
        public void buyApp() {
            handler.post(new LaunchAppRunnable(this));
        }

        @JavascriptInterface
        public void showPopup(int x, int y) {
            handler.post(new ShowPopupRunnable(this, x, y));
        }
    }
}
