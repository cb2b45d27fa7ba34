/*
 * Translation view for the morphology fragment in which only showHeadword does work: it loads the
 * given HTML into the fragment's renderer web view. Every other display callback is ignored,
 * isReady always returns false, and getContentView returns the fragment's root view.
 */
package app.dictionary.ui;

import android.view.View;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.TranslationMorphoFragment;
import com.evrivo.core.WordItem;

import app.dictionary.DictionaryController;
import app.html.AdditionalHtmlInfo;
import app.html.TranslationView;

import org.json.JSONObject;

public class MorphoWebHandler extends TranslationView {
    public final TranslationMorphoFragment fragment;

    public MorphoWebHandler(TranslationMorphoFragment fragment, ActionBarActivity activity, DictionaryController controller, WebView webView, boolean defineMode) {
        super(activity, controller, webView, defineMode);
        this.fragment = fragment;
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
        return fragment.getView();
    }

    @Override
    public void showArticle(int position, String text) {
    }

    @Override
    public void showHeadword(String s, AdditionalHtmlInfo additionalHtmlInfo) {
        // Skipped once the activity is finishing, so nothing is loaded into a view that is being
        // torn down.
        if (TranslationMorphoFragment.activityOf(fragment).isFinishing()) {
            return;
        }
        TranslationView view = TranslationMorphoFragment.rendererOf(fragment);
        TranslationView.TranslationJsInterface task = view.jsInterface;
        // Any pending JavaScript work on the renderer is cleared before loading; a renderer
        // without an interface loads the HTML directly.
        if (task != null) {
            TranslationView.TranslationJsInterface.clearPending(task);
        }
        TranslationView.loadHtml(view.webView, s);
    }

    @Override
    public void showWordWithParts(WordItem wordItem, String s, String s2, AdditionalHtmlInfo additionalHtmlInfo) {
    }
}
