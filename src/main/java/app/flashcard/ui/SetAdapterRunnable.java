/*
 * CardListFragment posts this 50 ms after building the grid. It creates a CardListAdapter from the
 * fragment's cards, launch mode and renderer, stores it on the fragment and attaches it to the
 * grid.
 */
package app.flashcard.ui;

import android.widget.GridView;

import app.flashcard.list.CardListAdapter;

public class SetAdapterRunnable implements Runnable {
    public final CardListFragment fragment;
    public final GridView view;

    public SetAdapterRunnable(CardListFragment cardListFragment, GridView gridView) {
        this.fragment = cardListFragment;
        this.view = gridView;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The adapter is stored on the fragment first, because onOptionsItemSelected later calls
        // notifyDataSetChanged on cardAdapter.
        CardListFragment.setCardAdapter(this.fragment, new CardListAdapter(this.fragment.getActivity(), this.view, CardListFragment.getCardItems(this.fragment), CardListFragment.getLaunchMode(this.fragment), CardListFragment.getWebRenderer(this.fragment)));
        this.view.setAdapter(CardListFragment.getCardAdapter(this.fragment));
    }
}
