package app.dictionary.ui2.search;

import app.core.search.WordSearch;

/**
 * A search in the full text of the articles.
 */
public class FullTextSearch extends WordSearch {
}
