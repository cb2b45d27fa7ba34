/*
 * Runnable that reports the icons-help button to the flashcard callback by calling onAction with
 * HomeItem.BUTTON_ICONS_HELP each time it runs.
 */
package app.dictionary.ui2;

import app.flashcard.ui.HomeItem;

import com.torvibex.container.flashcard.ui.FCMainFragment;

public class IconsHelpAction implements Runnable {

    public final FCMainFragment.FlashcardCallback listener;


    public IconsHelpAction(final FlashcardWordsHandler screen, final FCMainFragment.FlashcardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAction(HomeItem.BUTTON_ICONS_HELP);
    }
}
