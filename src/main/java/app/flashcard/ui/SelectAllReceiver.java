/*
 * On any broadcast, sets the select-all button icon from box.allEnabled(): the reset-all icon when
 * not every card is enabled, otherwise the select-all icon.
 */
package app.flashcard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oup.elt.peu4e.R;

public class SelectAllReceiver extends BroadcastReceiver {
    public final AddCardsPanel host;

    public SelectAllReceiver(AddCardsPanel panel) {
        this.host = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.setAllButton.setImageResource(
                !host.box.allEnabled() ? R.drawable.ic_action_reset_all_dark : R.drawable.ic_action_select_all_dark);
    }
}
