/*
 * Runnable that, when run, sends the start-test home action to the flashcard callback given at
 * construction; the config argument is not stored.
 */
package app.dictionary.ui2;

import app.flashcard.ui.HomeItem;

import com.torvibex.container.flashcard.ui.FCMainFragment;

public class StartTestRunnable implements Runnable {
    public final FCMainFragment.FlashcardCallback listener;

    public StartTestRunnable(BrandSpecs cfg, FCMainFragment.FlashcardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAction(HomeItem.BUTTON_START_TEST);
    }
}
