/*
 * Carries out a confirmed base deletion, then brings the manage dialog, the sound cache and the
 * options menu in line with it.
 */
package app.dialog;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

import app.catalog2.ComponentItem;
import app.lookup.DictionaryCache;

/**
 * Runnable to handle delete confirmation.
 */
public class DeleteConfirmRunnable
    implements Runnable {

    public final DeleteClickListener clickHandler;

    public DeleteConfirmRunnable(DeleteClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void run() {
        // The action receives the volumes from resolveDestinations; when it returns false the
        // dialog is left unchanged.
        if (!clickHandler.action.perform(clickHandler.dialog,
            clickHandler.baseCollection,
            clickHandler.dialog.resolveDestinations(clickHandler.destination, clickHandler.selectedBases),
            clickHandler.base)) {

            return;
        }
        // Removes the base's row first, then recomputes free space on every storage row so the
        // bars reflect the deletion.
        clickHandler.layout.removeView(clickHandler.row);
        clickHandler.dialog.refreshStorageInfo(clickHandler.rows);

        // When the callable returns zero, clicking OK runs the dialog's OK handler as if the user
        // had pressed it.
        if (new ChildCountCallable(this).call() == 0) {
            clickHandler.dialog.contentView.findViewById(R.id.ok).performClick();
        }

        // After deleting a sound base, clear the controller's cache and refresh it
        if (clickHandler.base.type == ComponentItem.ComponentType.SOUND &&
            LaunchApplication.instance.getDictionaryController() != null &&
            LaunchApplication.instance.getDictionaryController().dictionarySet != null) {

            LaunchApplication.instance.getDictionaryController().dictionarySet.setGroup((DictionaryCache) null);
            LaunchApplication.instance.getDictionaryController().loadSounds();
        }

        // Rebuilds the activity's options menu after the change.
        clickHandler.activity.invalidateOptionsMenu();
    }
}
