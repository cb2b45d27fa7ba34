/*
 * Word item transform that gives each source item the link's label as its title, through
 * WordItem.withTitle.
 */
package app.dictionary.ui;

import app.html.AdditionalListLink;
import com.evrivo.core.WordItem;

/**
 * Maps a word item using the link's label.
 */
public class WordItemMapper2 implements WordItem.WordItemTransform {
    public final AdditionalListLink item;

    public WordItemMapper2(WordListFragment adapter, AdditionalListLink item) {
        this.item = item;
    }

    @Override
    public WordItem apply(WordItem src) {
        return src.withTitle(item.label);
    }
}
