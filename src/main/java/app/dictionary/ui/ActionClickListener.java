/*
 * Click handler for a WordsFragment. It first hides the soft keyboard for the fragment's search
 * input. It then opens a chooser anchored on the fragment's search-type button, using the list,
 * source product and items captured at construction.
 */
package app.dictionary.ui;

import android.view.View;

import app.catalog2.Product2;
import app.dictionary.common.util.KeyboardUtils;

import java.util.Collection;
import java.util.LinkedList;

public class ActionClickListener implements View.OnClickListener {
    public final WordsFragment owner;
    public final LinkedList list;
    public final Product2 source;
    public final Collection items;

    public ActionClickListener(final WordsFragment owner,
                               final LinkedList list, final Product2 source,
                               final Collection items) {
        this.owner = owner;
        this.list = list;
        this.source = source;
        this.items = items;
    }

    @Override
    public void onClick(final View dummy) {
        KeyboardUtils.hideKeyboard(owner.searchInput);
        // The chooser that openChooser returns is stored through setActiveChooser, so the fragment
        // keeps track of which chooser is open.
        WordsFragment.setActiveChooser(owner, WordsFragment.openChooser(owner, owner.searchTypeButton, list, source, items));
    }
}
