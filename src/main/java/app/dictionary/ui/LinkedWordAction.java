package app.dictionary.ui;

import app.html.AdditionalListLink;

import com.evrivo.core.WordItem;

/**
 * Gives the word that a link opens the link's label as its title.
 */
public class LinkedWordAction implements WordItem.WordItemTransform {
    public final BreadcrumbSearchFragment fragment;
    public final AdditionalListLink link;

    public LinkedWordAction(BreadcrumbSearchFragment fragment, AdditionalListLink link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public WordItem apply(WordItem item) {
        return item.withTitle(link.label);
    }
}
