/*
 * Word search fragment for full-text mode. It sets the full-text icon and search hint, and it
 * changes how items are prepared.
 */
package app.dictionary.search2;

import android.text.TextUtils;

import app.dictionary.SearchResult;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.search.SearchType;

import com.oup.elt.peu4e.R;
import com.evrivo.core.WordItem;

public class FullTextSearchFragment extends WordSearchFragment {
    @Override
    public WordItem prepareItem(WordItem item) {
        super.prepareItem(item);
        // After the base preparation, an item prepared while the search box is blank or only
        // whitespace is unstarred and loses its data source.
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            item.setStarred(false);
            item.setDataSource((SearchResult) null);
        }
        return item;
    }

    @Override
    public void updateHint() {
        searchButton.setImageResource(SearchType.FULLTEXT.getIconRes());
        searchInput.setHint(R.string.search_hint);
    }
}
