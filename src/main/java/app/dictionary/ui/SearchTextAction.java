package app.dictionary.ui;

import com.evrivo.core.WordItem;

/**
 * Gives the word an article is opened at the text it was asked for as its title.
 */
public class SearchTextAction implements WordItem.WordItemTransform {
    public final BreadcrumbSearchFragment fragment;
    public final String text;

    public SearchTextAction(BreadcrumbSearchFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public WordItem apply(WordItem item) {
        return item.withTitle(text);
    }
}
