/*
 * On any broadcast, replaces the settings fragment's card groups with those currently held by the
 * application's translator engine, then refreshes the fragment's cards. The groups are set first
 * so that the refresh works on the new groups.
 */
package app.flashcard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvibex.container.flashcard.ui.FCSettingsFragment;
import com.torvibex.dictionary.LaunchApplication;

public class SettingsReceiver extends BroadcastReceiver {
    public final FCSettingsFragment settingsFragment;

    public SettingsReceiver(FCSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FCSettingsFragment.setCards(settingsFragment, LaunchApplication.instance.getDictionaryController().getTranslatorEngine().getCardGroups());
        settingsFragment.refreshCards();
    }
}
