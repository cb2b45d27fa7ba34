/*
 * Broadcast receiver that marks its WordsBaseFragment for refresh on any intent it receives.
 * refreshOnResume later clears the flag and redraws the list if it is visible.
 */
package app.dictionary.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SettingsReceiver2 extends BroadcastReceiver {
    public final WordsBaseFragment owner;

    public SettingsReceiver2(final WordsBaseFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        WordsBaseFragment.setPendingRefresh(owner, true);
    }
}
