/*
 * Finishing step for searches started by CollocationsFragment.onSearchRequested. Only a
 * COLLOCATIONS_FTS search with a non-empty query is checked, against the dictionary switched to
 * the headword full-text list. A match shows the list and hides the empty view; no match shows the
 * empty state. Any other type or an empty query goes straight to the empty state.
 */
package app.dictionary.search2;

import android.text.TextUtils;
import android.view.View;

import app.dictionary.search.SearchType;

public class SearchTask implements Runnable {
    public final String query;
    public final SearchType type;

    public SearchTask(CollocationsFragment fragment, SearchType type, String query) {
        this.query = query;
        this.type = type;
        this.owner = fragment;
    }
    public final CollocationsFragment owner;

    @Override
    public void run() {
        if (SearchType.COLLOCATIONS_FTS.equals(type) && !TextUtils.isEmpty(query)) {
            // headwordListId throws IllegalStateException when the product has no headword
            // full-text list.
            int headwordListId = owner.helper.headwordListId();
            if (CollocationsFragment.checkWordAvailable(owner, query,
                    CollocationsFragment.dictionaryOf(owner).setCurrentWordlist(headwordListId))) {
                CollocationsFragment.listHelperOf(owner).view.setVisibility(View.VISIBLE);
                CollocationsFragment.emptyViewOf(owner).setVisibility(View.GONE);
            } else {
                CollocationsFragment.emptyListFor(owner, query);
            }
            CollocationsFragment.progressViewOf(owner).setVisibility(View.GONE);
        } else {
            CollocationsFragment.emptyListFor(owner, query);
        }
    }
}
