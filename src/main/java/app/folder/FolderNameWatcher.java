package app.folder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Set;

/**
 * Allows making a folder only under a name that is not empty and not taken by a folder beside it.
 */
public class FolderNameWatcher implements TextWatcher {
    public final ThemedDialog dialog;
    public final Set<String> existingFolders;

    public FolderNameWatcher(ThemedDialog dialog, Set<String> existingFolders) {
        this.dialog = dialog;
        this.existingFolders = existingFolders;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String name = s.toString().trim();
        final View ok = dialog.getButton(ThemedDialog.BUTTON_POSITIVE);
        if (ok != null) {
            ok.setEnabled(!name.isEmpty() && !existingFolders.contains(name));
        }
    }
}
