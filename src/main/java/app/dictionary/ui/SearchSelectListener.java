/*
 * Holds the fragment, the product and a raw-typed item collection for a search popup's selection
 * listener; this class declares no methods of its own.
 */
package app.dictionary.ui;

import app.catalog2.Product2;

import java.util.Collection;

public class SearchSelectListener implements WordsFragment.SearchPopup.ItemSelectListener {

    public final Collection items;
    public final WordsFragment fragment;
    public final Product2 source;

    public SearchSelectListener(WordsFragment fragment, Product2 source, Collection items) {
        this.fragment = fragment;
        this.source = source;
        this.items = items;
    }
}
