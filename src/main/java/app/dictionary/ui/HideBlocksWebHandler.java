/*
 * Translation view for the hide-blocks settings screen that feeds rendered text into the control
 * fragment's views instead of drawing a word itself. showHeadword records the label and loads the
 * HTML into the fragment's translation view. It also passes the same text to the preview fragment
 * as its filter. showWordWithParts clears the busy state and shows the second text as the status.
 * The other callbacks do nothing, isReady always returns false, and getContentView returns the
 * fragment's root view.
 */
package app.dictionary.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.SettingsHideBlocksControlFragment;
import com.evrivo.core.WordItem;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.html.AdditionalHtmlInfo;
import app.html.TranslationView;

import org.json.JSONObject;

public class HideBlocksWebHandler extends TranslationView {
    public final SettingsHideBlocksControlFragment fragment;

    public HideBlocksWebHandler(SettingsHideBlocksControlFragment fragment, ActionBarActivity activity, DictionaryController controller, WebView webView, boolean defineMode) {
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
        // Both display calls return early once the activity is finishing, so no view is touched
        // after teardown has begun.
        if (SettingsHideBlocksControlFragment.getActivity(fragment).isFinishing()) {
            return;
        }
        SettingsHideBlocksControlFragment.setCurrentLabel(fragment, s);
        TranslationView view = SettingsHideBlocksControlFragment.getTranslationView(fragment);
        TranslationView.TranslationJsInterface task = view.jsInterface;
        // Pending JavaScript work on the target view is cleared before the new HTML loads; a view
        // without an interface attached loads directly.
        if (task != null) {
            TranslationView.TranslationJsInterface.clearPending(task);
        }
        TranslationView.loadHtml(view.webView, s);

        // The preview fragment is optional; when it is present, it gets the same text as the
        // control view so the two stay in step.
        if (SettingsHideBlocksControlFragment.getPreviewFragment(fragment) != null) {
            SettingsHideBlocksControlFragment.getPreviewFragment(fragment).setPreviewFilter(s);
        }
    }

    @Override
    public void showWordWithParts(WordItem wordItem, String s, String s2, AdditionalHtmlInfo additionalHtmlInfo) {
        if (SettingsHideBlocksControlFragment.getActivity(fragment).isFinishing()) {
            return;
        }
        SettingsHideBlocksControlFragment.setBusy(fragment, false);
        // An empty or null second text leaves the previous status in place; otherwise the text
        // goes through the brand HTML transform before it is shown.
        if (!TextUtils.isEmpty(s2)) {
            String html = BrandSpecs.getInstance().transformHtml(s2);
            SettingsHideBlocksControlFragment.setStatusText(fragment, html);
        }
    }
}
