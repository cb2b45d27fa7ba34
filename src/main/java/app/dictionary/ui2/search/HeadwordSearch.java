package app.dictionary.ui2.search;

import app.core.search.WordSearch;

/**
 * A search in the headwords.
 */
public class HeadwordSearch extends WordSearch {
}
