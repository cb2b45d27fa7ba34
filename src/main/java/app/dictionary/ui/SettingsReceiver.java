/*
 * Broadcast receiver for settings events on the translation fragment: it records whether a restore
 * is pending and, on hide_settings, clears the example flag of the item in the fragment's
 * arguments.
 */
package app.dictionary.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

public class SettingsReceiver extends BroadcastReceiver {
    public final TranslationFragment fragment;

    public SettingsReceiver(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs for every action: the pending flag is true exactly when the fragment is not paused.
        TranslationFragment.setPendingRestore(fragment, !TranslationFragment.isPaused(fragment));
        if ("hide_settings".equals(intent.getAction())) {
            Bundle arguments = fragment.arguments;
            // Skips the change when there are no arguments or no "item" key.
            if (arguments != null && arguments.containsKey("item")) {
                // The stored value is cast to WordItem, so it must be of that type.
                WordItem item = (WordItem) fragment.arguments.getSerializable("item");
                item.setHasExample(false);
            }
        }
    }
}
