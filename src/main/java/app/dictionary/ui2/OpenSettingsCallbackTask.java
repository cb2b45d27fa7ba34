/*
 * Runnable that, when run, sends the open-settings home action to the flashcard callback; the
 * handler argument is ignored.
 */
package app.dictionary.ui2;

import app.flashcard.ui.HomeItem;

import com.torvibex.container.flashcard.ui.FCMainFragment.FlashcardCallback;

public class OpenSettingsCallbackTask implements Runnable{
    public final FlashcardCallback listener;

    public OpenSettingsCallbackTask(FlashcardWordsHandler flashcardTabFragment, FlashcardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAction(HomeItem.BUTTON_OPEN_SETTINGS);
    }
}
