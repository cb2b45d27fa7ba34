/*
 * Handles taps on rows of the collocations list. Depending on the list type, a tap uncovers a
 * custom row's hierarchy, opens the row, or copies its word into the search box. Fragment state is
 * reached only through CollocationsFragment's static access methods. Null rows are ignored, and
 * the keyboard is hidden only on the branches that reach the end: uncovering a custom row or
 * copying a word.
 */
package app.dictionary.search2;

import android.view.View;
import android.widget.EditText;

import app.catalog.AppUtils;
import app.dictionary.common.util.KeyboardUtils;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.dictionary.view.SubwordListAdapter;
import app.dictionary.search.SearchType;

import com.evrivo.core.WordItem;

public class ListItemClickHandler implements SelectionHelper.ItemClickListener {
    public final CollocationsFragment owner;

    public ListItemClickHandler(CollocationsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(SelectionHelper selectionHelper, View v, int position, long id) {
        BaseWordAdapter listAdapter = CollocationsFragment.currentList(owner);
        WordItem item = (WordItem) listAdapter.getItem(position);
        if (item != null) {
            EditText input;
            if (BaseWordAdapter.ListType.CUSTOM_LIST.equals(listAdapter.listType)) {
                SubwordListAdapter adapter = (SubwordListAdapter) listAdapter;
                int state = adapter.checkSubwordsState(position);
                boolean hasTranslation = adapter.dictionary.hasTranslation(position);
                // Any non-zero subword state uncovers the hierarchy at this row and redraws the
                // list. With state 0, the row is opened and then selected (wordItemAt with select
                // set), but only when it has a translation; otherwise the tap does nothing.
                if (state != 0) {
                    listAdapter.dictionary.uncoverHierarchy(position);
                    listAdapter.notifyDataSetChanged();
                    input = CollocationsFragment.searchInputOf(owner);
                } else {
                    if (hasTranslation) {
                        CollocationsFragment.openWord(owner, item, true);
                        CollocationsFragment.wordItemAt(owner, position, false, true, false);
                    }
                    return;
                }
            } else if (SearchType.COLLOCATIONS_FTS == CollocationsFragment.searchTypeOf(owner) &&
                    BaseWordAdapter.ListType.WILDCARD_SIMILAR_ANAGRAM == listAdapter.listType) {

                AppUtils.setTextWithCursor(CollocationsFragment.searchInputOf(owner),
                        item.getWord());
                input = CollocationsFragment.searchInputOf(owner);
            } else if (BaseWordAdapter.ListType.FTS.equals(listAdapter.listType) &&
                    app.dictionary.SearchType.SpellingSearch.equals(listAdapter.sortOrder)) {

                AppUtils.setTextWithCursor(CollocationsFragment.searchInputOf(owner),
                        item.getWord());
                input = CollocationsFragment.searchInputOf(owner);
            } else {
                // All other rows: items in the dictionary are prepared and pushed onto history,
                // and they are unstarred when that history already has a path. Items outside the
                // dictionary are opened and selected.
                if (item.isInDictionary()) {
                    CollocationsFragment.prepareItemOf(owner, item);
                    if (CollocationsFragment.resultCacheOf(owner).hasPath()) {
                        item.setStarred(false);
                    }
                    CollocationsFragment.refreshItemOf(owner, item);
                } else {
                    CollocationsFragment.openWord(owner, item, true);
                    CollocationsFragment.wordItemAt(owner, position, false, true, false);
                }
                return;
            }
            KeyboardUtils.hideKeyboard(input);
        }
    }
}
