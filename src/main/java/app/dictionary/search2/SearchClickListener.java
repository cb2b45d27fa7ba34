/*
 * Click handler that hides the soft keyboard, then passes the current input text to the owner's
 * searchIfNeeded, which decides whether to search.
 */
package app.dictionary.search2;

import android.view.View;

import app.util.AppUtils;

public class SearchClickListener implements View.OnClickListener {

    public final WordSearchFragment2 owner;

    public SearchClickListener(WordSearchFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(owner.searchInput);
        owner.searchIfNeeded(owner.searchInput.getText().toString());
    }
}
