/*
 * Base for dialogs that choose a folder for a word item, tracking whether the user is picking from
 * the list (mode 0) or typing a new folder name (mode 1). The static helpers route confirm and
 * dismiss actions by that mode, and subclasses decide what to do in onFolderChosen. The dialog
 * field has to be set before any of them runs, since each one uses it.
 */
package app.folder;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.oup.elt.peu4e.R;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

public abstract class FolderDialogController implements DialogInterface.OnShowListener,
        DialogInterface.OnKeyListener, FolderSelection.FolderSelectionListener
{
    public final WordListStore host;
    public final WordItem item;
    public List<String> selectedFolders;
    // 0: picking a folder, 1: entering a folder name
    public int mode;
    
    public NewFolderController clickListener;
    public ThemedDialog dialog;
    
    public FolderDialogController(WordListStore host, WordItem item)
    {
        this.host = host;
        this.item = item;
        this.selectedFolders = new ArrayList<String>(0);
    }
    
    public FolderSelection getControlFrame()
    {
        // The selection control is the first child of the selection frame in the dialog's layout.
        return (FolderSelection)((ViewGroup)dialog.findViewById(R.id.selection_control_frame)).getChildAt(0);
    }
    
    public static void confirmSelection(FolderDialogController self)
    {
        // Confirming acts only while a name is being typed and does nothing in mode 0.
        if (self.mode == 1)
        {
            if (self.clickListener != null)
            {
                self.clickListener.onClick(self.dialog, DialogInterface.BUTTON_POSITIVE);
            }
            // Reports id 0 together with the name read from the dialog.
            self.onFolderChosen(0, NewFolderController.readName(self.dialog));
        }
    }
    
    public final void handleDismiss()
    {
        // In picking mode the dialog is closed; in naming mode, 0 and a null name are reported
        // instead.
        if (mode == 0)
            dialog.dismiss();
        else if (mode == 1)
            onFolderChosen(0, null);
    }
    
    public static void dismissSelf(FolderDialogController self)
    {
        self.handleDismiss();
    }
    
    public abstract void onFolderChosen(int folderId, String folderName);
}
