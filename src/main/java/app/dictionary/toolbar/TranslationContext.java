package app.dictionary.toolbar;

import android.util.Pair;

import app.dictionary.DictionaryController;
import app.folder.FavoritesStore;
import app.folder.SpellStatisticsStore;
import app.html.TranslationView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.widget.WebView;

public interface TranslationContext {
    DictionaryController getSettings();

    Boolean isBlocksHidden();
    Pair<Integer, Integer> getSelectionStart();
    Pair<Integer, Integer> getSelectionEnd();
    WebView getWebView();
    FavoritesStore getFavoritesStore();
    ActionBarActivity getActivity();
    SpellStatisticsStore getStatsStore();
    TranslationView getTranslationView();
    TranslationFragment.TranslationCallbacks getCallbacks();
    boolean isInlineSearch();
}
