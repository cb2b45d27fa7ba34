package app.dictionary.search2;

import app.html.AdditionalListLink;

import com.evrivo.core.WordItem;

/**
 * {@link WordItem.WordItemTransform} that gives the item the link's label as title.
 */
public class HeadwordItemMapper implements WordItem.WordItemTransform {
    public final AdditionalListLink request;

    public HeadwordItemMapper(WordSearchFragment wordSearchFragment, AdditionalListLink request) {
        this.request = request;
    }

    @Override
    public WordItem apply(WordItem item) {
        return item.withTitle(request.label);
    }
}
