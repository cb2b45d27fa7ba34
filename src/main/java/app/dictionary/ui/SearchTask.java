/*
 * Search task tied to a words fragment's search holder. Its perform step does nothing, and its
 * result callback treats the code as a failure: it prints a stack trace naming the search type and
 * the code, clears the fragment's current task, resets the dictionary's search and shows the empty
 * state for the query.
 */
package app.dictionary.ui;

import com.evrivo.core.Dictionary;

import app.dictionary.DictionaryTask;
import app.dictionary.search.SearchType;

public class SearchTask extends DictionaryTask {
    public final WordsFragment.SearchTask owner;
    public final Dictionary dictionary;
    public final SearchType searchMode;

    public SearchTask(WordsFragment.SearchTask owner, SearchType type, int sequence, String query, Dictionary dictionary, SearchType searchMode) {
        super(type, sequence, query);
        this.owner = owner;
        this.dictionary = dictionary;
        this.searchMode = searchMode;
    }

    @Override
    public void perform() {
    }

    @Override
    public void onResult(int result) {
        // The exception is built only for its printed stack trace and is never thrown.
        new Exception(new StringBuilder().append("'").append(this.type.getTitle()).append("' search failure, code: ").append(result).toString()).printStackTrace();
        WordsFragment.setSearchTask(owner.fragment, (DictionaryTask) null);
        dictionary.resetSearch();
        owner.fragment.showEmptyState(query);
    }
}
