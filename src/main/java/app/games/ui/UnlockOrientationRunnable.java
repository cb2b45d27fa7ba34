package app.games.ui;

import android.content.pm.ActivityInfo;

/**
 * Lets the game activity rotate freely again by setting its requested orientation back to
 * unspecified. Any exception, such as a null activity, is ignored, and the call becomes a no-op.
 */
public class UnlockOrientationRunnable implements Runnable {
    public final AlphabetSoupFragment owner;

    public UnlockOrientationRunnable(AlphabetSoupFragment alphabetSoupFragment) {
        owner = alphabetSoupFragment;
    }

    @Override
    public void run() {
        try {
            AlphabetSoupFragment.getGameActivity(owner).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception ignored) {}
    }
}
