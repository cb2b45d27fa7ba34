/*
 * Receiver that CardListFragment registers for FC_HOLDER_ITEM_CLICK_BROADCAST. On each broadcast
 * it refreshes the select-all menu item from the cards' current enabled flags, passing the negated
 * all-selected value as the fragment does.
 */
package app.flashcard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvibex.container.flashcard.ui.FCSettingsFragment;

public class SelectAllReceiver2 extends BroadcastReceiver {
    public final CardListFragment fragment;

    public SelectAllReceiver2(CardListFragment cardListFragment) {
        this.fragment = cardListFragment;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        FCSettingsFragment.updateSelectAllItem(CardListFragment.getSelectAllItem(this.fragment), !CardListFragment.isAllSelected(this.fragment));
    }
}
