package app.core;

import com.torvibex.ActionBarActivity;

/**
 * Ends the time in which a second back press leaves the app: the next one warns again.
 */
public class ExitWarningRunnable implements Runnable {
    public final ActionBarActivity activity;

    public ExitWarningRunnable(ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActionBarActivity.exitWarningShown = false;
    }
}
