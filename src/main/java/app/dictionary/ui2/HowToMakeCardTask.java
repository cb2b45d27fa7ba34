/*
 * Runnable that, when run, forwards the "how to make card" home action to the flashcard callback;
 * only the listener argument is kept.
 */
package app.dictionary.ui2;

import app.flashcard.ui.HomeItem;

import com.torvibex.container.flashcard.ui.FCMainFragment.FlashcardCallback;

public class HowToMakeCardTask implements Runnable{
    public final FlashcardCallback listener;

    public HowToMakeCardTask(FlashcardWordsHandler flashcardTabFragment, FlashcardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAction(HomeItem.BUTTON_HOW_TO_MAKE_CARD);
    }
}
