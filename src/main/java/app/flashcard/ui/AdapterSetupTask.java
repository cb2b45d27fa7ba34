/*
 * Runnable that builds the add-cards list adapter over the panel's card items and web renderer. It
 * installs the adapter on the grid view and stores it on the panel, where AddCardsClickListener
 * later tells it to redraw. It then registers the panel's refresh receiver for local broadcasts
 * with the action FC_HOLDER_ITEM_CLICK_BROADCAST.
 */
package app.flashcard.ui;

import android.content.IntentFilter;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.flashcard.card.CardViewHolder;
import app.flashcard.list.CardListAdapter;

public class AdapterSetupTask implements Runnable {
    public final AddCardsPanel owner;
    public final GridView gridView;

    public AdapterSetupTask(AddCardsPanel owner, GridView gridView) {
        this.owner = owner;
        this.gridView = gridView;
    }

    @Override
    public void run() {
        owner.cardAdapter = new CardListAdapter(owner.fragment.getActivity(), gridView, owner.cardItems, CardListFragment.LaunchMode.ADD_CARDS, owner.webRenderer);
        gridView.setAdapter(owner.cardAdapter);
        LocalBroadcastManager.getInstance(owner.fragment.getActivity()).registerReceiver(owner.refreshReceiver,
                new IntentFilter("FC_HOLDER_ITEM_CLICK_BROADCAST"));
    }
}
