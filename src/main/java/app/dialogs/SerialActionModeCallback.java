package app.dialogs;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The selection menu of the serial field: a serial can be pasted in, not copied or cut out.
 */
public class SerialActionModeCallback implements ActionMode.Callback {
    public final RegisterDialog dialog;

    public SerialActionModeCallback(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        menu.removeItem(android.R.id.copy);
        menu.removeItem(android.R.id.cut);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
