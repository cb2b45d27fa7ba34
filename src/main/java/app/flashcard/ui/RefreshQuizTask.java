/*
 * Runnable that replays a selection of the quiz fragment's sound menu item through
 * onOptionsItemSelected.
 */
package app.flashcard.ui;

import com.torvibex.container.flashcard.ui.FCQuizFragment;

public class RefreshQuizTask implements Runnable {
    public final FCQuizFragment.ScriptBridge owner;

    public RefreshQuizTask(FCQuizFragment.ScriptBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FCQuizFragment outer = owner.quizFragment;
        outer.onOptionsItemSelected(FCQuizFragment.getSoundItem(outer));
    }
}
