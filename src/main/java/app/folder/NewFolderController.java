/*
 * Drives the new-folder form for a given parent path. onShow reads the folders already under that
 * path into a case-insensitive set, then attaches a done-key listener and a name watcher to the
 * name field. onClick creates the folder when the typed name is non-empty and not already in that
 * set, and shows a toast through the callback's context on success. detach removes the listeners.
 * onShow must run before onClick; otherwise the set is empty and no duplicates are caught.
 */
package app.folder;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.catalog.AppUtils;

import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class NewFolderController implements DialogInterface.OnClickListener, DialogInterface.OnShowListener {

    public final WordListStore host;
    public final List<String> currentPath;
    /**
     * Uses the case-insensitive comparator, so "Notes" and "notes" count as the same existing
     * folder.
     */
    public final Set<String> existingFolders;
    /**
     * onClick reads this field once into a local, so the null check and the use see the same
     * value.
     */
    public volatile FolderCallback callback;
    public final Comparator<String> comparator;
    public TextWatcher watcher;

    public NewFolderController(WordListStore host, List<String> currentPath) {
        super();
        // The comparator is created first because the TreeSet below needs it at construction.
        this.comparator = new CaseInsensitiveComparator(this);
        this.existingFolders = new TreeSet<String>(this.comparator);
        this.watcher = null;
        this.host = host;
        this.currentPath = currentPath;
    }

    /**
     * Returns null when the dialog is not a ThemedDialog or the view is not an EditText. Each
     * lookup also reapplies the brand text color, unless that color is -1.
     */
    public static EditText findNameEdit(DialogInterface dialog) {
        View EditText = dialog instanceof ThemedDialog ? ((ThemedDialog)dialog).findViewById(R.id.new_folder_name) : ((View)null);
        if(EditText instanceof EditText) {
            if(BrandSpecs.getInstance().getNameEditColor() != -1) {
                ((EditText)EditText).setTextColor(BrandSpecs.getInstance().getNameEditColor());
            }

            return (EditText)EditText;
        }

        return ((EditText)null);
    }

    @Override 
    public void onClick(DialogInterface dialog, int which) {
        boolean successed = false;
        EditText EditText = NewFolderController.findNameEdit(dialog);
        String folderName = EditText != null ? EditText.getText().toString() : null;
        // Nothing is created and no toast is shown when the field, host or path is missing, the
        // name is empty, or it matches an existing folder ignoring case.
        if(((folderName != null)) && this.host != null && this.currentPath != null && !TextUtils.isEmpty(folderName) && !this.existingFolders.contains(folderName)) {
            successed = this.host.addFolder(folderName, this.currentPath);
            FolderCallback callback = this.callback;
            if(successed && (callback != null)) {
                // The callback is read as a ContextFolderCallback; if its context has been
                // collected, the folder is still added but no toast appears.
                Context context = ((ContextFolderCallback)callback).contextRef.get();
                if(context != null) {
                    AppUtils.showToast(context, context.getString(R.string.folder_added));
                }
            }
        }
    }

    @Override 
    public void onShow(DialogInterface dialog) {
        ThemedDialog tdialog;
        Cursor foldersCursor = this.host.listFolder(this.currentPath);
        if(foldersCursor != null) {
            // Walks every row from the first until past the last; an empty cursor ends the loop at
            // once.
            foldersCursor.moveToFirst();
            while(true) {
                if(foldersCursor.isAfterLast()) {
                    break;
                }

                ListEntry folderItem = AppUtils.wordFromCursor(foldersCursor);
                String folderName = folderItem.path;
                // Only folder entries with a non-empty path are counted as existing names; word
                // entries under the same path are ignored.
                if(folderItem.getKind() == ListEntry.Kind.Folder && !TextUtils.isEmpty(folderName)) {
                    this.existingFolders.add(folderItem.path);
                }

                foldersCursor.moveToNext();
            }

            // The cursor is closed here after the walk; a null cursor leaves the set empty.
            Utils.closeQuietly(foldersCursor);
        }

        EditText EditText = NewFolderController.findNameEdit(dialog);
        if(dialog instanceof ThemedDialog) {
            tdialog = (ThemedDialog)dialog;
        }
        else {
            tdialog = ((ThemedDialog)null);
        }

        if(EditText != null && (tdialog != null)) {
            EditText.setOnEditorActionListener(new ImeDoneListener(tdialog));
            this.watcher = new FolderNameWatcher(tdialog, this.existingFolders);
            EditText.addTextChangedListener(this.watcher);
            // Running the watcher once right away applies its check to the text already in the
            // field, before the user types.
            this.watcher.afterTextChanged(EditText.getText());
        }
    }

    /**
     * Returns the field's current text, or null when no name field is found.
     */
    public static String readName(DialogInterface dialog) {
        String folderName = null;
        EditText EditText = NewFolderController.findNameEdit(dialog);
        if(EditText != null) {
            folderName = EditText.getText().toString();
        }

        return folderName;
    }

    /**
     * Must run before this controller is dropped, so the field stops calling into it; the done-key
     * listener is cleared even when no watcher is set.
     */
    public void detach(DialogInterface dialog) {
        EditText EditText = NewFolderController.findNameEdit(dialog);
        if(EditText != null) {
            EditText.setOnEditorActionListener(null);
            if(this.watcher != null) {
                EditText.removeTextChangedListener(this.watcher);
                this.watcher = null;
            }
        }
    }
}
