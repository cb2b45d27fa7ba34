/*
 * Handles the keyboard's Go action on the search box. Empty text, or any other action, is left
 * unhandled and returns false. In headword mode the query goes to searchIfNeeded, and in other
 * modes the keyboard is hidden; either way the action counts as handled.
 */
package app.dictionary.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.dictionary.search.SearchType;
import app.dictionary.common.util.KeyboardUtils;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final WordsFragment fragment;

    public SearchEditorActionListener(WordsFragment fragment) {
      this.fragment = fragment;
    }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // The query is read from the fragment's own input, not from the view passed in.
    String query = this.fragment.searchInput.getText().toString();
    if(TextUtils.isEmpty(query)) { return false; }
    if(actionId != EditorInfo.IME_ACTION_GO) { return false; }
    if(fragment.searchType == SearchType.HEADWORD) {
      fragment.searchIfNeeded(query);
    } else {
      KeyboardUtils.hideKeyboard(this.fragment.searchInput);
    }
    return true;
  }
}
