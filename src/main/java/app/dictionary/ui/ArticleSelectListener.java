/*
 * Turns an entry chosen in the cross-reference dialog into an article link and hands it to the
 * word listener of the fragment's active presenter host.
 */
package app.dictionary.ui;

import app.dialogs.CrossRefDialog;
import app.html.AdditionalListLink;
import app.html.LinkType;

import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

public class ArticleSelectListener implements CrossRefDialog.CrossRefListener {
    public final TranslationFragment fragment;

    public ArticleSelectListener(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(WordItem item) {
        // The link has type ARTICLE and carries the item's alternate list id and global id; its
        // last argument is null.
        fragment.getActivePresenter().host.wordListener.onItemReady(new AdditionalListLink(LinkType.ARTICLE, item.getAltListId(), item.getGlobalId(), null));

    }
}
