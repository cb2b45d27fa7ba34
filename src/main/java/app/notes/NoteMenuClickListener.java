/*
 * Handles the note toolbar. The save item stores the current text and then closes the note screen;
 * it returns true, and any other item returns false so it is left to other handlers.
 */
package app.notes;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentTransaction;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;

public class NoteMenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final NoteFragment owner;

    public NoteMenuClickListener(NoteFragment noteFragment) {
        owner = noteFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.note_toolbar_save) {
            NoteFragment.saveCurrent(owner);

            // In twelve-words mode, only the parent fragment holding the note is removed and the
            // options menu is rebuilt; otherwise the whole activity finishes.
            if (!AppUtils.twelveWordsMode) {
                owner.getActivity().finish();
            } else {
                FragmentTransaction trans = owner.getActivity().getSupportFragmentManager().beginTransaction();
                trans.remove(owner.getParentFragment());
                trans.commit();
                owner.getActivity().supportInvalidateOptionsMenu();
            }

            return true;
        }

        return false;
    }
}
