/*
 * Receives button results from the old-data dialog shown for one tag and passes them to
 * OldDataMigration. A positive press deletes the old files; for sounds, a negative press also
 * keeps the question from coming back.
 */
package app.history.migration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.dialog.ContainerDialog;
import app.dialog.DialogTag;

public final class ConfirmDeleteReceiver extends BroadcastReceiver {
    public final FragmentActivity activity;
    public final DialogTag item;

    public ConfirmDeleteReceiver(FragmentActivity fragmentActivity, DialogTag containerDialogTag) {
        this.activity = fragmentActivity;
        this.item = containerDialogTag;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored when the dialog is no longer in the activity or when they do not
        // carry button events.
        if (ContainerDialog.findDialog(activity, item) == null)
            return;
        if (!TextUtils.equals(ContainerDialog.getListenerType(intent), ContainerDialog.BUTTONS_KEY))
            return;
        // 100 is the fallback when no button extra is present; it matches neither the positive nor
        // the negative button.
        final int result = intent.getIntExtra(ContainerDialog.BUTTON_TYPE_KEY, 100);
        switch (item) {
            case Base: {
                OldDataMigration.onDeleteResult(item, result);
                break;
            }
            case Sound:
                if (!OldDataMigration.onDeleteResult(item, result) && result == DialogInterface.BUTTON_NEGATIVE) {
                    // Removing the remembered folder and writing the "sound_deleted_tag" key makes
                    // showOldDataDialog skip sounds from then on, because findOldFiles returns
                    // early once that key exists.
                    OldDataMigration.getPrefs().edit().remove(String.valueOf(item)).putString("sound_deleted_tag", "").apply();
                }
                break;
        }
    }
}
