/*
 * Click handler that passes every click on its view to FolderDialogController.confirmSelection for
 * the controller it was built with.
 */
package app.folder;

import android.view.View;

public class SecondaryClickListener implements View.OnClickListener {
    public final FolderDialogController owner;

    public SecondaryClickListener(FolderDialogController folderDialogController) {
        this.owner = folderDialogController;
    }

    @Override
    public void onClick(View view) {
        FolderDialogController.confirmSelection(owner);
    }
}
