/*
 * Passes list item actions back to a drawer state listener. A refresh request rebuilds the
 * listener's drawer adapters and closes all drawers, and a ready info popup is stored on the
 * listener.
 */
package app.dictionary.ui;

public class DrawerStateCallback implements WordsFragment.SearchPopup.ListAdapter2.ItemActionListener {

    public final DrawerStateListener owner;

    public DrawerStateCallback(DrawerStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        this.owner.refreshAdapters();
        this.owner.layout.closeDrawers();
    }

    @Override
    public void onInfoReady(WordsFragment.SearchPopup.InfoPopup popup) {
        this.owner.selectedPopup = popup;
    }

}
