/*
 * Handles a tap on a search result row. In a full-text or headword search whose adapter is sorted
 * by spelling, the tapped word is put into the search box and the keyboard is hidden. Otherwise,
 * an item outside the dictionary (or a null item) has any data source cleared, and is then shown
 * and fetched by position. A dictionary word is recorded, unstarred while in selection mode, and
 * selected in the owner fragment.
 */
package app.dictionary.ui;

import android.view.View;

import com.evrivo.core.WordItem;

import app.dictionary.SearchResult;
import app.dictionary.search.SearchType;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.catalog.AppUtils;
import app.dictionary.common.util.KeyboardUtils;

import java.util.EnumSet;

public class ItemClickListener implements SelectionHelper.ItemClickListener {
    public final BaseSearchFragment owner;

    public ItemClickListener(BaseSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(SelectionHelper helper, View view, int position, long id) {
        BaseWordAdapter adapter;
        // Only a BaseWordAdapter carries a sort order; any other adapter leaves this null, which
        // rules out the spelling branch.
        if (owner.listHelper.getAdapter() instanceof BaseWordAdapter) {
            adapter = (BaseWordAdapter) owner.listHelper.getAdapter();
        } else {
            adapter = null;
        }
        WordItem item = (WordItem) helper.getAdapter().getItem(position);
        if (item == null || adapter == null || !app.dictionary.SearchType.SpellingSearch.equals(adapter.sortOrder)
            || !EnumSet.of(SearchType.FULLTEXT, SearchType.HEADWORD).contains(owner.searchType)) {
            // A null item also takes this path and reaches showWord as null.
            if (item == null || !item.isInDictionary()) {
                if (null != item && item.hasDataSource()) {
                    item.setDataSource((SearchResult) null);
                }
                owner.showWord(item, true);
                // The word is fetched by list position after it is shown.
                owner.getWordItem(position, false, true, false);
                return;
            }
            owner.recordWord(item);
            if (BaseSearchFragment.getListHelper(owner).isSelectionMode()) {
                item.setStarred(false);
            }
            BaseSearchFragment.selectItem(owner, item, 0);
            return;
        }
        // Reached only with a non-null item, a spelling-sorted adapter and a full-text or headword
        // search type.
        AppUtils.setTextWithCursor(owner.searchInput, item.getWord());
        KeyboardUtils.hideKeyboard(owner.searchInput);
    }
}
