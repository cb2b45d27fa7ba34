/*
 * Click handler that casts its owner to FolderPickerDialog and saves the dialog's currently
 * selected folders only in mode 0; in any other mode the click is ignored.
 */
package app.folder;

import android.view.View;

public class ResumeClickListener implements View.OnClickListener {
    public final FolderDialogController owner;

    public ResumeClickListener(FolderDialogController folderDialogController) {
        this.owner = folderDialogController;
    }

    @Override
    public void onClick(View v) {
        if (((FolderPickerDialog)this.owner).mode == 0)
            ((FolderPickerDialog)this.owner).saveFolder(((FolderPickerDialog)this.owner).selectedFolders);
    }
}
