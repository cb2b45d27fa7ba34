/*
 * Starts a new game of the same kind from the result dialog's restart button, by finishing the
 * current activity and launching a fresh one.
 */
package app.game.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torvibex.container.games.HangManActivity;
import com.torvibex.container.games.PictureQuizActivity;
import com.torvibex.container.games.WordQuizActivity;

public class RestartClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int mode;

    public RestartClickListener(ResultDialog resultDialog, Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        Intent restart;
        // Mode 0 is the word quiz, mode 1 is the picture quiz, and mode 2 or any other value is
        // hangman.
        switch (mode) {
            case 0:
                restart = new Intent(activity, WordQuizActivity.class);
                break;
            case 1:
                restart = new Intent(activity, PictureQuizActivity.class);
                break;
            case 2:
                restart = new Intent(activity, HangManActivity.class);
                break;
            default:
                restart = new Intent(activity, HangManActivity.class);
                break;
        }
        // No extras are attached, unlike in NextQuestionListener, so the new activity gets no
        // answers, correctness flags, question number or indexes.
        activity.startActivity(restart);
    }
}
