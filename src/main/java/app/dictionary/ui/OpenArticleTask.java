/*
 * Runnable that opens an article from the first index range in the list. In twelve-words mode it
 * sends the range as a popup through the dictionary controller; otherwise it wraps the range in an
 * article link and passes it to the fragment.
 */
package app.dictionary.ui;

import java.util.List;

import app.catalog.AppUtils;
import app.html.AdditionalListLink;
import app.html.LinkType;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.Dictionary;

/**
 * Opens the article at the first range of the given list.
 */
public class OpenArticleTask implements Runnable {
    public final TranslationFragment fragment;
    public final List entries;

    public OpenArticleTask(TranslationFragment fragment, List entries) {
        this.fragment = fragment;
        this.entries = entries;
    }

    @Override
    public void run() {
        // The list must be non-empty and its first element must be an IndexRange; any further
        // ranges are ignored.
        final int start = ((Dictionary.IndexRange) entries.get(0)).start;
        final int end = ((Dictionary.IndexRange) entries.get(0)).end;
        if (AppUtils.twelveWordsMode) {
            fragment.getDictionaryController().sendPopup(null, start, end, null);
        } else {
            fragment.onItemReady(
                new AdditionalListLink(LinkType.ARTICLE, start, end, null));
        }
    }
}
