/*
 * Accessors a translation screen gives its toolbar code: the controller, web view, stores, host
 * activity, active presenter and callbacks. It also exposes block, selection, search and swipe
 * state, the article's word item and a hook for word-list changes.
 */
package app.dictionary.toolbar;

import android.util.Pair;

import app.dictionary.DictionaryController;
import app.folder.FavoritesStore;
import app.folder.SpellStatisticsStore;
import app.html.TranslationView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;
import com.evrivo.widget.WebView;

public interface TranslationContext {
    DictionaryController getDictionaryController();

    /**
     * A boxed Boolean, so callers must handle null before unboxing.
     */
    Boolean getBlocksHidden();
    Pair<Integer, Integer> getSelectionStart();
    Pair<Integer, Integer> getSelectionEnd();
    WebView getWebView();
    FavoritesStore getFavoritesStore();
    ActionBarActivity getHostActivity();
    SpellStatisticsStore getWordSelector();
    TranslationView getActivePresenter();
    TranslationFragment.TranslationCallbacks getCallbacks();
    boolean isInlineSearch();
    boolean isSwipeAllowed();
    boolean supportsMenu();
    WordItem getArticleItem();
    void onWordListChanged();
}
