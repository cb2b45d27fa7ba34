/*
 * Web view controller tied to a words fragment, built from the activity, dictionary controller,
 * web view and define-mode flag; block-switch notifications are accepted and ignored.
 */
package app.dictionary.ui;

import android.webkit.WebView;

import com.torvibex.ActionBarActivity;

import org.json.JSONObject;

import app.dictionary.DictionaryController;
import app.html.WebViewController;

public class LibraryWebHandler extends WebViewController {
    public final WordsFragment fragment;

    public LibraryWebHandler(WordsFragment fragment, ActionBarActivity activity, DictionaryController controller, WebView webView, boolean defineMode) {
        super(activity, controller, webView, defineMode);
        this.fragment = fragment;
    }

    @Override
    public void onSwitchBlocks(JSONObject blocks) {

    }

}
