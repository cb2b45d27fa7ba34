/*
 * Word-item transform that retitles its input with the label of the AdditionalListLink given at
 * construction, via withTitle.
 */
package app.dictionary.ui;

import com.evrivo.core.WordItem;

import app.html.AdditionalListLink;

public class LinkTransform implements WordItem.WordItemTransform {
    public final AdditionalListLink reference;

    public LinkTransform(BreadcrumbSearchFragment fragment, AdditionalListLink reference) {
        this.reference = reference;
    }

    @Override
    public WordItem apply(WordItem input) {
        return input.withTitle(reference.label);
    }
}
