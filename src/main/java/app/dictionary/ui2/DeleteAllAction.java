/*
 * Runnable that passes the delete-all button to the flashcard callback: each run calls onAction
 * with HomeItem.BUTTON_DELETE_ALL, and the callback carries out the deletion.
 */
package app.dictionary.ui2;

import app.flashcard.ui.HomeItem;

import com.torvibex.container.flashcard.ui.FCMainFragment;

public class DeleteAllAction implements Runnable {

    public final FCMainFragment.FlashcardCallback listener;


    public DeleteAllAction(final FlashcardWordsHandler screen, final FCMainFragment.FlashcardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAction(HomeItem.BUTTON_DELETE_ALL);
    }
}
