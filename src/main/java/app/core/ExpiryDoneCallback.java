package app.core;

import com.torvibex.ActionBarActivity;

/**
 * Runs when the user has seen the expired serials: the activity goes on with its state.
 */
public class ExpiryDoneCallback implements Runnable {
    public final ActionBarActivity activity;

    public ExpiryDoneCallback(ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.refreshState();
        }
    }
}
