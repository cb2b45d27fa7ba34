/*
 * A Runnable that, when run, tells the flashcard callback given at construction to perform the
 * start-test home action.
 */
package app.dictionary.ui2;

import app.flashcard.ui.HomeItem;
import com.torvibex.container.flashcard.ui.FCMainFragment;

public class StartTestRunnable2 implements Runnable {
    public final FCMainFragment.FlashcardCallback listener;

    public StartTestRunnable2(FlashcardWordsHandler handler, FCMainFragment.FlashcardCallback listener) {
        this.listener = listener;
    }


    @Override
    public void run(){
        listener.onAction(HomeItem.BUTTON_START_TEST);
    }
}
