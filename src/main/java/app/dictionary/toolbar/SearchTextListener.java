/*
 * Watches the search text and resets the owning search bar after each edit. The before-change and
 * on-change callbacks do nothing.
 */
package app.dictionary.toolbar;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrivo.widget.SimpleEditText;

public class SearchTextListener implements SimpleEditText.Listener, TextWatcher {
    public final SearchBar owner;

    public SearchTextListener(final SearchBar searchBar) {
        owner = searchBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, including an edit that leaves the field empty.
        owner.reset();
    }

}
