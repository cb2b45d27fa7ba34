package app.dictionary.ui;

import android.os.Handler;
import android.text.TextUtils;

import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;

public class SearchResultHandler implements WordsFragment.SearchCallback {

    public final WordsFragment searchHost;

    public SearchResultHandler(WordsFragment fragment) {
        searchHost = fragment;
    }

    /**
     * Handles the search result from the host fragment.
     *
     * @param query      search query string
     * @param position   position to select in result list, or null
     */
    @Override
    public void onSearchResult(String query, Integer position, boolean navigate) {
        // An empty query collapses the list and loads item 0. The last flag is true only when a
        // translation fragment exists and navigate is false.
        if (TextUtils.isEmpty(query)) {
            // Empty query string
            WordsFragment.collapseList(searchHost);
            WordsActivity activity = searchHost.activity;
            boolean cont = activity != null && (activity.translationFragment != null);
            searchHost.getWordItem(0, true, true, cont & !navigate);
            return;
        }

        Dictionary dictionary = searchHost.getHeadwordDictionary();
        int index = dictionary.findTextIndex(query);

        // On a match, an explicit position takes precedence over the looked-up index.
        if (searchHost.matchesDictionary(query, dictionary)) {
            searchHost.getWordItem(position != null ? position : index, true, true, true);
            return;
        }

        // Otherwise selection waits 100 ms and happens only if the index was found (>= 0) or a
        // position was given. new Handler() binds to the calling thread's looper.
        if (index >= 0 || position != null) {
            // Select the result after a short delay
            Handler handler = new Handler();
            handler.postDelayed(new PageSelectTask(this, position, index), 100);
        }
    }

}
