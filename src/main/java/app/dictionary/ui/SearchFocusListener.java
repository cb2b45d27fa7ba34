/*
 * Reacts to the drawer opening or closing. On open it hides the keyboard for the search input and
 * stops the word list's scrolling and animation. On close it gives focus back to the search input.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.AbsListView;

import app.drawer.DrawerController;
import app.catalog.AppUtils;
import app.dictionary.common.util.KeyboardUtils;

public class SearchFocusListener implements DrawerController.DrawerStateListener {

    public final WordsFragment owner;

    public SearchFocusListener(WordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawerVisibilityChanged(boolean isOpen) {
        if (isOpen) {
            KeyboardUtils.hideKeyboard(owner.searchInput);

            // stop scrolling and animation of the word list
            final View list = owner.listHelper.view;
            // A zero-distance smooth scroll stops a fling in progress, but only AbsListView has
            // it; clearAnimation works on any view.
            if (list instanceof AbsListView)
                ((AbsListView) list).smoothScrollBy(0, 0);
            list.clearAnimation();
        } else
            owner.searchInput.requestFocus();
    }

}
