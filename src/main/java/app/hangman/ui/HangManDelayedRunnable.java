/*
 * Runnable that, when run, refreshes the hangman game on the held activity with the arguments
 * false and 3.
 */
package app.hangman.ui;

import com.torvibex.container.evrivo_games.HangManActivity;

public class HangManDelayedRunnable implements Runnable {

    public final HangManActivity activity;

    public HangManDelayedRunnable(HangManActivity hangManActivity) {
        activity = hangManActivity;
    }

    @Override
    public void run() {
        // Any exception from the refresh is caught and ignored, so it never propagates out of
        // run().
        try {
            HangManActivity.refreshGame(activity, false, 3);
        } catch (Exception e) {
        }
    }

}
