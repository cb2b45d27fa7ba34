package app.dictionary.ui;

import android.view.View;

import app.dictionary.common.util.KeyboardUtils;

/**
 * The search button: hides the keyboard and opens the typed word where the list has it.
 */
public class SearchButtonListener implements View.OnClickListener {
    public final WordsFragment fragment;

    public SearchButtonListener(WordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.searchInput);
        fragment.searchIfNeeded(fragment.searchInput.getText().toString());
    }
}
