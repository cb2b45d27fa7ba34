/*
 * Moves the given folder picker up one folder level whenever the view it is attached to is
 * clicked.
 */
package app.folder;

import android.view.View;

public class CrumbsClickListener implements View.OnClickListener {

    public final FolderPickerDialog picker;
    public CrumbsClickListener(FolderPickerDialog picker) {
        this.picker = picker;
    }

    @Override 
    public void onClick(View view) {
        FolderPickerDialog.navigateUp(this.picker);
    }
}
