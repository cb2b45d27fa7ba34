/*
 * Click handler that returns the owning search fragment to its results view and immediately
 * searches whatever text is typed.
 */
package app.dictionary.search2;

import android.view.View;

public class ClearClickListener implements View.OnClickListener {

    public final WordSearchFragment2 owner;

    public ClearClickListener(WordSearchFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showSearchResults();
        owner.searchTypedText();
    }
}
