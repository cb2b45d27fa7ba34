/*
 * Translation view that accepts every display callback and ignores it. showWord, showArticle,
 * showHeadword and showWordWithParts draw nothing, and block switches and state changes are
 * dropped. isReady always returns false and getContentView returns null. The constructor passes
 * only the activity, controller, web view and define-mode flag to the base class.
 */
package app.dictionary.ui;

import android.view.View;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

import app.dictionary.DictionaryController;
import app.html.AdditionalHtmlInfo;
import app.html.TranslationView;

import org.json.JSONObject;

public class EmptyTranslationWebHandler extends TranslationView {
    public EmptyTranslationWebHandler(TranslationFragment fragment, ActionBarActivity activity, DictionaryController controller, WebView webView, boolean defineMode) {
        super(activity, controller, webView, defineMode);
    }

    @Override
    public void onSwitchBlocks(JSONObject blocks) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void showWord(WordItem item) {
    }

    @Override
    public void onSwitchStateChanged() {
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void showArticle(int position, String text) {
    }

    @Override
    public void showHeadword(String s, AdditionalHtmlInfo additionalHtmlInfo) {
    }

    @Override
    public void showWordWithParts(WordItem wordItem, String s, String s2, AdditionalHtmlInfo additionalHtmlInfo) {
    }

}
