/*
 * Runs after a button's checked state changes. It reruns the owner fragment's current query as
 * unconfirmed and then, only for a button turned on, sets the shared listReady flag from the
 * button's tag.
 */
package app.dictionary.search2;

import android.widget.CompoundButton;

import app.dictionary.search.SearchType;

public class CheckedChangeTask implements Runnable {
    public final CompoundButton button;
    public final boolean checked;

    public final CheckedChangeListener listener;

    @Override
    public void run() {
        if (this.listener.owner.searchInput != null) {
            WordListFragment fragment = this.listener.owner;
            fragment.onQueryChanged(fragment.searchInput.getText(), false);
        }

        if (this.checked) {
            // The flag is true only for the PICTURE_DICTIONARY_FROM tag. Unchecked buttons leave
            // it unchanged.
            WordListFragment.listReady = this.button.getTag() == SearchType.PICTURE_DICTIONARY_FROM;
        }

    }

    public CheckedChangeTask(CheckedChangeListener listener, boolean checked, CompoundButton button) {
        super();
        this.listener = listener;
        this.checked = checked;
        this.button = button;

    }

}
