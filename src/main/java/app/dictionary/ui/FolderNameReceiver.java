/*
 * Receives a broadcast carrying a folder name and selects, in the activity's folder list, the
 * first folder entry whose path sorts at or after that name under the default-locale collator.
 * Nothing is selected when the cursor is closed, the name is missing or empty, or no folder sorts
 * at or after it.
 */
package app.dictionary.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.folder.ListEntry;
import app.dictionary.view.FavoritesAdapter2;

import com.torvibex.dictionary.FavoritesActivity;

import java.text.Collator;

public class FolderNameReceiver extends BroadcastReceiver {

    public final FavoritesActivity activity;

    public FolderNameReceiver(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FavoritesAdapter2 adapter = FavoritesActivity.getAdapter(activity);
        String folder = intent.getStringExtra("FOLDER_NAME");
        int position = -1;
        if (adapter.cursor.isClosed() == false && !TextUtils.isEmpty(folder)) {
            Collator collator = Collator.getInstance();
            // Canonical decomposition makes composed and decomposed forms of accented characters
            // compare equal.
            collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
            int i = 0;
            while (i < adapter.items.size()) {
                ListEntry listEntry = adapter.items.get(i);
                // Non-folder entries are skipped. For example, with folders "Birds" at 0 and
                // "Dogs" at 1, the name "Cats" selects position 1.
                if (listEntry.getKind() == ListEntry.Kind.Folder && collator.compare(folder, listEntry.path) <= 0) {
                    position = i;
                    break;
                }
                i++;
            }
        }
        if (position >= 0) {
            FavoritesActivity.getFolderList(activity).selectPosition(position);
        }
    }
}
