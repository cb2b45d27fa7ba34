/*
 * Adapts FCMainFragment.FlashcardCallback so that every HomeItem action is passed to the main
 * fragment's forwardCard.
 */
package app.flashcard.ui;

import com.torvibex.container.flashcard.ui.FCMainFragment;

public class MainFragmentListener implements FCMainFragment.FlashcardCallback {
    public final FCMainFragment fragment;

    public MainFragmentListener(FCMainFragment fCMainFragment) {
        this.fragment = fCMainFragment;
    }

    @Override // com.torvibex.container.flashcard.ui.FCMainFragment.FlashcardCallback
    public void onAction(HomeItem homeItem) {
        FCMainFragment.forwardCard(this.fragment, homeItem);
    }
}
