/*
 * Word-item transform that replaces its input's title with the fixed text given at construction,
 * via withTitle.
 */
package app.dictionary.ui;

import com.evrivo.core.WordItem;

public class TextTransform implements WordItem.WordItemTransform {
    public final String text;

    public TextTransform(BreadcrumbSearchFragment fragment, String text) {
        this.text = text;
    }

    @Override
    public WordItem apply(WordItem input) {
        return input.withTitle(text);
    }
}
