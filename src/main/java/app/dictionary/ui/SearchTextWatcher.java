/*
 * Handles each finished edit of the search box. Unless the fragment skips the text, it may switch
 * the dictionary direction and reports the query with a flag saying whether the clear button
 * caused the edit. It then updates the clear button and, when search is enabled outside
 * twelve-words mode, schedules a search.
 */
package app.dictionary.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.catalog.AppUtils;
import app.dictionary.ui2.BrandSpecs;
import com.evrivo.core.Dictionary;

/**
 * Text watcher for the search input.
 */
public class SearchTextWatcher implements TextWatcher {
    public final WordsFragment searchFragment;

    public SearchTextWatcher(final WordsFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    public void afterTextChanged(final Editable editable_) {
        final String text = editable_.toString();
        if (WordsFragment.shouldSkipSearch(searchFragment, text)) {
            return;
        }
        final Dictionary dictionary = searchFragment.getDictionary();
        // Blank or whitespace-only text never switches direction; when switchDirection returns
        // true, the fragment takes the dictionary's new current word list.
        if (text.trim().length() > 0 && dictionary.switchDirection(text.trim())) {
            WordsFragment.setCurrentWordlist(searchFragment, dictionary.getCurrentWordlist());
        }
        // The marker tag set by ClearSearchListener is consumed here, so only the edit that the
        // clear button caused counts as coming from the button.
        final boolean fromButton = searchFragment.searchInput.getTag(Integer.MAX_VALUE - 1) != null;
        if (fromButton) {
            searchFragment.searchInput.setTag(Integer.MAX_VALUE - 1, null);
        }
        searchFragment.onQueryChanged((CharSequence) text, fromButton);
        searchFragment.updateClearButton(text);
        if (BrandSpecs.getInstance().isSearchEnabled() && !AppUtils.twelveWordsMode) {
            WordsFragment.scheduleSearch(searchFragment);
        }
    }
}
