/*
 * Handles taps in the breadcrumb search list. The search type, the adapter's sort order and the
 * item's isInDictionary flag decide between three actions: fill the search box with the word,
 * descend into the item through the fragment's history, or open the item as a word.
 */
package app.dictionary.ui;

import android.view.View;

import com.evrivo.core.WordItem;

import app.catalog.AppUtils;
import app.dictionary.common.util.KeyboardUtils;
import app.dictionary.view.SearchResultAdapter;
import app.dictionary.view.SelectionHelper;
import app.dictionary.search.SearchType;

public class BreadcrumbItemClickListener implements SelectionHelper.ItemClickListener {

    public BreadcrumbItemClickListener(BreadcrumbSearchFragment fragment) {
		this.fragment = fragment;
	}
	public final BreadcrumbSearchFragment fragment;

	@Override
	public void onItemClick(SelectionHelper helper, View view, int position, long id) {
		if (fragment.isPenReaderVisible())
			fragment.hidePenReader();

		final SearchResultAdapter adapter = (fragment.listHelper.getAdapter() instanceof SearchResultAdapter) ? (SearchResultAdapter) fragment.listHelper.getAdapter() : null;
		final WordItem item = (WordItem) helper.getAdapter().getItem(position);

		// A headword search sorted by spelling only copies the word into the input with the cursor
		// set and hides the keyboard; nothing is opened.
		if (item != null && fragment.searchType == SearchType.HEADWORD && adapter != null && app.dictionary.SearchType.SpellingSearch.equals(adapter.sortOrder)) {
			AppUtils.setTextWithCursor(fragment.searchInput, item.getWord());
            KeyboardUtils.hideKeyboard(fragment.searchInput);
		} else if (item != null && item.isInDictionary()) {
			fragment.recordQuery(item.getWord());

			// The star flag is cleared on items pushed below an existing breadcrumb path.
			if (fragment.history.hasPath()) {
				item.setStarred(false);
			}
			fragment.pushHistory(item);
        } else {
            fragment.showWord(item, true);
			fragment.getWordItem(position, false, true, false);
		}
	}
}
