/*
 * Search callback that starts a full-text search on the host fragment for the query, but only
 * while the host has an activity that is not finishing; the position and flag arguments are
 * ignored.
 */
package app.dictionary.ui;

import android.app.Activity;

public class SearchResultNotifier implements WordsFragment.SearchCallback {

    public final WordsFragment host;

    public SearchResultNotifier(WordsFragment host) {
        this.host = host;
    }

    @Override
    public void onSearchResult(String query, Integer integer, boolean b) {
        Activity activity = host.activity;
        if (activity != null && !activity.isFinishing())
            WordsFragment.searchFullText(host, query);
    }

}
