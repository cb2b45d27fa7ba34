/*
 * Runnable that sends the delete-all home action to the flashcard callback; the BrandSpecs
 * argument is ignored.
 */
package app.dictionary.ui2;

import app.flashcard.ui.HomeItem;

import com.torvibex.container.flashcard.ui.FCMainFragment.FlashcardCallback;

public class DeleteAllTask implements Runnable {
    public final FlashcardCallback listener;

    public DeleteAllTask(BrandSpecs brandSpecs, FlashcardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAction(HomeItem.BUTTON_DELETE_ALL);
    }
}
