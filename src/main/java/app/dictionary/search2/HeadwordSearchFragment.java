package app.dictionary.search2;

import app.dictionary.search.SearchType;
import app.catalog2.Product2;

/**
 * Variant of {@link WordSearchFragment}
 * for dictionaries that support headword search only.
 */
public class HeadwordSearchFragment extends WordSearchFragment {

    @Override
    public void setFullTextMode(Product2 product2) {
        searchType = SearchType.HEADWORD;
        updateHint();
    }
}
