/*
 * Runs a dialog for filing a word item into a nested folder path no deeper than maxLevels, or for
 * creating a folder at the current level. onShow wires the buttons, back key, breadcrumb and
 * folder list to this controller, then draws the browse view. onFolderChosen switches between
 * browse mode (0) and the new-folder form (1) and redraws. enterFolder, removeLastFolder, the back
 * key and the breadcrumb change selectedFolders, the path shared with the list and the form.
 * saveFolder stores the item under a path and closes the dialog.
 */
package app.folder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.catalog.AppUtils;

import app.dictionary.ui2.BrandSpecs;

import app.text.StringUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

public class FolderPickerDialog extends FolderDialogController {
    /**
     * Maximum path depth; a path that reaches this many folders is saved at once instead of
     * opened.
     */
    public final int maxLevels;

    public FolderPickerDialog(WordListStore host, WordItem item, int maxLevels) {
        super(host, item);
        this.maxLevels = maxLevels;
    }

    /**
     * CREATE_FOLDER opens the new-folder form; SAVE_TO_CURRENT_LEVEL saves into the current path,
     * but only while browsing. Any other action throws IllegalArgumentException.
     */
    public void onAction(FolderSelection.FolderAction action) {
        if(FolderSelection.FolderAction.CREATE_FOLDER.equals(action)) {
            this.onFolderChosen(1, null);
        }
        else if(FolderSelection.FolderAction.SAVE_TO_CURRENT_LEVEL.equals(action)) {
            if(this.mode == 0) {
                this.saveFolder(this.selectedFolders);
            }
        }
        else {
            throw new IllegalArgumentException(StringUtils.concat("Cant handle action : ", action));
        }
    }

    /**
     * Only the first chosen name is used; an empty list returns false and changes nothing. For
     * example, with maxLevels 3 and path [A, B], choosing [C] gives [A, B, C], which is saved, and
     * the save result is returned. With path [A], the result is [A, C], which becomes the current
     * level, and false is returned.
     */
    public boolean enterFolder(List<String> folders) {
        ArrayList path = new ArrayList(this.selectedFolders);
        if(!folders.isEmpty()) {
            path.add(folders.get(0));
        }

        if(folders.isEmpty()) {
            return false;
        }

        if(path.size() >= this.maxLevels) {
            return this.saveFolder(path);
        }

        this.selectedFolders = path;
        this.onFolderChosen(0, null);
        return false;
    }

    /**
     * At the root there is nothing to remove, but the browse view is still redrawn.
     */
    public final void removeLastFolder() {
        if(!this.selectedFolders.isEmpty()) {
            this.selectedFolders.remove(this.selectedFolders.size() - 1);
        }

        this.onFolderChosen(0, null);
    }

    public static void navigateUp(FolderPickerDialog dialog) {
        dialog.removeLastFolder();
    }

    @Override 
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back-key presses (code 4, action 0) are consumed: inside a folder they go up one level;
        // at the root or in the form they dismiss the dialog. Other keys are passed on.
        boolean consumed = true;
        if(keyCode == 4 && event.getAction() == 0) {
            if(this.mode == 0 && !this.selectedFolders.isEmpty()) {
                this.removeLastFolder();
                return consumed;
            }

            if(keyCode == 4 && event.getAction() == 0) {
                this.handleDismiss();
                return consumed;
            }

            consumed = false;
        }
        else {
            consumed = false;
        }

        return consumed;
    }

    @Override 
    public void onShow(DialogInterface dialog) {
        ThemedDialog fdialog;
        // Buttons, key listener and folder listener are wired only for a ThemedDialog. The
        // breadcrumb listener is always set on this.dialog, so this.dialog must already be set
        // when the dialog is not a ThemedDialog.
        if(dialog instanceof ThemedDialog) {
            fdialog = (ThemedDialog)dialog;
            this.dialog = fdialog;
            fdialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new PrimaryClickListener(this));
            fdialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new ResumeClickListener(this));
            fdialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SecondaryClickListener(this));
            fdialog.setOnKeyListener(this);
            ((FolderListView)this.getControlFrame()).setFolderListener(this);
            this.onFolderChosen(0, null);
        }

        this.dialog.findViewById(R.id.bread_crumbs_view_clickable).setOnClickListener(new CrumbsClickListener(this));
    }

    @Override 
    public void onFolderChosen(int newMode, String folder) {
        String crumbs;
        // The mode is stored first because both rendering blocks below, and later key and save
        // handling, read it.
        this.mode = newMode;
        if(this.mode == 0) {
            this.dialog.titleView.setText(R.string.select_folder);
            // Leaving the form hides the soft keyboard from whatever view holds focus.
            View editText = this.dialog.getCurrentFocus();
            if(editText != null) {
                ((InputMethodManager)this.dialog.getContext().getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

            // The form controller is detached so its text watcher and done-key listener stop
            // acting on the name field while browsing.
            if(this.clickListener != null) {
                this.clickListener.detach(this.dialog);
                this.clickListener = null;
            }

            this.dialog.findViewById(R.id.select_folder).setVisibility(View.VISIBLE);
            this.dialog.findViewById(R.id.add_folder).setVisibility(View.GONE);
            this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            View frame = this.dialog.findViewById(R.id.selection_control_frame);
            // Creating folders is offered only while one more level fits. With maxLevels 3, it is
            // offered at depth 0 or 1 but not at depth 2.
            boolean canAddMore = this.selectedFolders.size() < this.maxLevels - 1;
            ((FolderListView)((ViewGroup)frame).getChildAt(0)).loadFolders(this.dialog.getContext(), this.host, folder, this.selectedFolders, canAddMore);
            this.dialog.findViewById(R.id.select_folder).requestFocus();
        }
        else if(this.mode == 1) {
            this.dialog.titleView.setText(R.string.add_folder);
            this.dialog.findViewById(R.id.select_folder).setVisibility(View.GONE);
            this.dialog.findViewById(R.id.add_folder).setVisibility(View.VISIBLE);
            this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            EditText folderNameEdit = NewFolderController.findNameEdit(this.dialog);
            folderNameEdit.setText("");
            // A new form controller is built each time the form opens, bound to the current path;
            // its onShow gathers the existing folder names used to reject duplicates.
            this.clickListener = new NewFolderController(this.host, this.selectedFolders);
            if(BrandSpecs.getInstance().isContextCallbackEnabled()) {
                this.clickListener.callback = new ContextFolderCallback(this.dialog.getContext());
            }

            this.clickListener.onShow(this.dialog);
            folderNameEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager)this.dialog.getContext().getSystemService("input_method");
            imm.showSoftInput(folderNameEdit, 0);
        }

        // Visibility values 0 and 8 mean visible and gone. While browsing, the title shows only at
        // the root, and the breadcrumb shows only below it, naming just the last folder.
        int visibility = 8;
        if(this.mode == 0) {
            this.dialog.findViewById(R.id.title_view).setVisibility(this.selectedFolders.isEmpty() ? 0 : 8);
            View breadCrumbsLayout = this.dialog.findViewById(R.id.bread_crumbs_view);
            if(!this.selectedFolders.isEmpty()) {
                visibility = 0;
            }
            breadCrumbsLayout.setVisibility(visibility);
            TextView breadCrumbs = (TextView)this.dialog.findViewById(R.id.bread_crumbs_text);
            if(this.selectedFolders.isEmpty()) {
                crumbs = "";
            }
            else {
                crumbs = this.selectedFolders.get(this.selectedFolders.size() - 1);
            }

            breadCrumbs.setText(crumbs);
            breadCrumbs.setTextColor(LaunchApplication.instance.getResources().getColor(17170444));
        }
        else if(this.mode == 1) {
            this.dialog.findViewById(R.id.title_view).setVisibility(View.VISIBLE);
            View breadCrumbsLayout = this.dialog.findViewById(R.id.bread_crumbs_view);
            breadCrumbsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * If the item is not yet in the path, it is added and the dialog is dismissed in the finally
     * block. That happens even when adding throws IllegalStateException, in which case false is
     * returned.
     */
    public final boolean saveFolder(List<String> path) {
        boolean saved = false;
        Context context = this.dialog.getContext();
        if(!this.host.containsItemIn(this.item, path)) {
            try {
                saved = this.host.addItemToFolder(this.item, path);
                BrandSpecs.getInstance().onFolderSaved(context, saved);
            }
            catch(IllegalStateException error) {
                return false;
            }
            finally {
                this.dialog.dismiss();
            }

            return saved;
        }

        // When the item is already there, a toast is shown, the dialog stays open and false is
        // returned.
        AppUtils.showToast(context, context.getString(R.string.folder_already_has_entry));
        return saved;
    }
}
