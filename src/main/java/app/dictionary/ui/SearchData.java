package app.dictionary.ui;

import app.catalog2.Product2;

import java.util.Collection;

/**
 * What a choice in the list of search methods applies to: the search screen, the product searched and its items.
 */
public class SearchData {
    public final WordsFragment fragment;
    public final Product2 source;
    public final Collection items;

    public SearchData(WordsFragment fragment, Product2 source, Collection items) {
        this.fragment = fragment;
        this.source = source;
        this.items = items;
    }
}
