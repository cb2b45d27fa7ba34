package app.notes;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import b.j.a.x;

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

            if (!AppUtils.twelveWordsMode) {
                owner.v().finish();
            } else {
                x trans = owner.v().n().a();
                trans.a(owner.y_2);
                trans.a();
                owner.v().r();
            }

            return true;
        }

        return false;
    }
}
