/*
 * Adapts wildcard, similar-word and anagram results of a dictionary list to rows, and can read
 * every result into a cache when it is built. Cached rows come from the cache list; rows outside
 * it are read from the dictionary on each call.
 */
package app.dictionary.view;

import android.view.View;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import app.dictionary.ui2.BrandSpecs;

import java.util.ArrayList;

// view builder for search results
public abstract class SearchResultAdapter extends IndexedWordAdapter {
    public final int resultCount;
    public ArrayList<WordItem> cachedItems;

    public SearchResultAdapter(ActionBarActivity activity, Dictionary dictionary, int index, int resultCount, boolean preload, boolean useCache) {
        super(activity, dictionary, index);
        this.listType = ListType.WILDCARD_SIMILAR_ANAGRAM;
        this.useCache = useCache;
        this.resultCount = resultCount;

        // load all results up front
        if (preload && cachedItems == null) {
            // While the cache fills, getItem(i) sees a cache of size i, so each row is read from
            // the dictionary. Afterwards getCount returns the cache size, which equals
            // resultCount.
            cachedItems = new ArrayList<>(resultCount);
            for (int i = 0; i < resultCount; i++) {
                cachedItems.add(getItem(i));
            }
        }
    }

    @Override
    public WordItem getItem(final int position) {
        if ((cachedItems != null) && (position < cachedItems.size())) {
            return cachedItems.get(position);
        }
        return dictionary.getWordItem(null, position, false, true);
    }

    @Override
    public View newView() {
        return inflater.inflate(R.layout.list_item_search, null);
    }

    @Override
    public void bindView(int position, ItemViewHolder holder, WordItem item) {
        BrandSpecs.getInstance().bindItem(holder, item, getSource(), dictionary);
    }

    @Override
    public int getCount() {
        if (cachedItems != null) {
            return cachedItems.size();
        }
        // Without preloading, the count is the number passed in; for example, 0 gives an empty
        // list.
        return resultCount;
    }
}
