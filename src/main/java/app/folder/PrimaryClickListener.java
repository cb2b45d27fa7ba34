/*
 * Click handler that forwards every click on its view to FolderDialogController.dismissSelf for
 * the controller it was built with.
 */
package app.folder;

import android.view.View;

public class PrimaryClickListener implements View.OnClickListener {
    public final FolderDialogController owner;

    public PrimaryClickListener(FolderDialogController folderDialogController) {
        this.owner = folderDialogController;
    }

    @Override
    public void onClick(View v) {
        FolderDialogController.dismissSelf(owner);
    }
}
